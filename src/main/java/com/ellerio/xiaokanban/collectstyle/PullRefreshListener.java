/*
 * Links the list's pull gestures to GroupTaskFragment: pulling down calls loadFirstPage(), which
 * clears the first-load flag and the footer before requesting page one, and FirstPageCallback then
 * replaces the adapter's tasks.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.widget.ListView;

/**
 * onPullDownToRefresh() reloads the first page, replacing the list and reopening paging;
 * onPullUpToRefresh() does nothing.
 */
class PullRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>{
    final GroupTaskFragment fragment;

    PullRefreshListener(GroupTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
        fragment.loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> exampleRefreshView) {
    }
}
