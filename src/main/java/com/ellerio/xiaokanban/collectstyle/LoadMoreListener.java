package com.ellerio.xiaokanban.collectstyle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Registered through setOnLastItemVisibleListener. Every call goes to loadMore, which does its
 * own guarding.
 */
class LoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final SearchResultFragment fragment;
    LoadMoreListener(SearchResultFragment f) {
        fragment = f;
    }

    @Override
    public void onLastItemVisible() {
        fragment.loadMore();

    }
}
