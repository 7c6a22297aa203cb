package com.ellerio.xiaokanban.collectstyle;

import com.handmark.pulltorefresh.library.m;

/**
 * Loads the next page in fragment.sortField, the order of the pages already loaded.
 */
class PullUpRefreshListener implements m {

    final MyTaskFragment fragment;

    PullUpRefreshListener(MyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void a() {
        fragment.loadMoreTasks(fragment.sortField);
    }
}
