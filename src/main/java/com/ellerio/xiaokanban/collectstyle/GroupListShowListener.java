/*
 * Shows one group row again: the option target is cast to a Long group id and passed with true to
 * setGroupItemVisible on the long-click listener's fragment.
 */
package com.ellerio.xiaokanban.collectstyle;

import com.ellerio.xiaokanban.views.OnOptionClickListener;

/**
 * 列表项显示回调
 */
class GroupListShowListener implements OnOptionClickListener {
    final GroupItemLongClickListener listener;

    GroupListShowListener(GroupItemLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOptionClick(Object target) {
        listener.fragment.setGroupItemVisible((Long) target, true);
    }
}
