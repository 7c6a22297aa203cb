/*
 * Hides one group row: the option target is cast to a Long group id and passed with false to
 * setGroupItemVisible on the long-click listener's fragment.
 */
package com.ellerio.xiaokanban.collectstyle;

import com.ellerio.xiaokanban.views.OnOptionClickListener;

/**
 * 列表项隐藏回调
 */
class GroupListHideListener implements OnOptionClickListener {
    final GroupItemLongClickListener listener;

    GroupListHideListener(GroupItemLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOptionClick(Object target) {
        listener.fragment.setGroupItemVisible((Long) target, false);
    }
}
