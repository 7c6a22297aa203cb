package com.ellerio.xiaokanban.collectstyle;

import com.handmark.pulltorefresh.library.m;
import com.ellerio.xiaokanban.net.request.TaskOrder;

/**
 * Loads the next page in fragment.sortField, the order of the pages already loaded.
 */
class PullUpRefreshListener implements m {

    final MyTaskFragment fragment;

    PullUpRefreshListener(MyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void a() {
        TaskOrder taskOrder = fragment.sortField;
        fragment.loadMoreTasks(taskOrder);
    }
}
