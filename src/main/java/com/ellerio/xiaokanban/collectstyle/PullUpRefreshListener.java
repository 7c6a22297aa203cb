package com.ellerio.xiaokanban.collectstyle;

import com.handmark.pulltorefresh.library.m;
import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.net.request.TaskOrder;

/**
 * Loads the next page with the account's stored task order rather than fragment.sortField.
 */
class PullUpRefreshListener implements m {

    final MyTaskFragment fragment;

    PullUpRefreshListener(MyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void a() {
        TaskOrder taskOrder = AccountManager.getInstance().getTaskOrder();
        fragment.loadMoreTasks(taskOrder);
    }
}
