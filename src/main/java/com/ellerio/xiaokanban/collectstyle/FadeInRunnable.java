/*
 * Opens the soft keyboard on GroupNameFragment's nameEditText, then animates that field's alpha
 * from its current value up to fully opaque over 100 ms.
 */
package com.ellerio.xiaokanban.collectstyle;

import com.ellerio.xiaokanban.utils.SoftInputUtil;

/**
 * 弹出键盘并淡入输入框。
 */
class FadeInRunnable implements Runnable {
    final GroupNameFragment fragment;

    FadeInRunnable(GroupNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SoftInputUtil.showSoftInput2(fragment.getActivity(), fragment.nameEditText);
        fragment.nameEditText.animate().alpha(1.0f).setDuration(100).start();
    }
}
