/*
 * Installed on the non-EditText views of the condition screen. On a touch it drops focus from the
 * search box and hides the soft keyboard, then returns false so the touched view still reacts
 * normally.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.MotionEvent;
import android.view.View;

import com.ellerio.xiaokanban.utils.SoftInputUtil;

/**
 * 点击空白处隐藏键盘的听取器。
 */
class HideKeyboardTouchListener implements View.OnTouchListener {
    final SearchInGroupConditionFragment fragment;

    HideKeyboardTouchListener(SearchInGroupConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.searchText.hasFocus()) {
            fragment.searchText.clearFocus();
            SoftInputUtil.hideSoftInput(fragment.getActivity());
        }
        return false;
    }
}
