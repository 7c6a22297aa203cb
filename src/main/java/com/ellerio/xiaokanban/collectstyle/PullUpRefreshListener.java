package com.ellerio.xiaokanban.collectstyle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Loads the next page in fragment.sortField, the order of the pages already loaded.
 */
class PullUpRefreshListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final MyTaskFragment fragment;

    PullUpRefreshListener(MyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onLastItemVisible() {
        fragment.loadMoreTasks(fragment.sortField);
    }
}
