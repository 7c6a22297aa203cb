package com.ellerio.xiaokanban.collectstyle;

import com.handmark.pulltorefresh.library.m;

/**
 * Registered through setOnLastItemVisibleListener. Every a() call goes to loadMore, which does its
 * own guarding.
 */
class LoadMoreListener implements m {

    final SearchResultFragment fragment;
    LoadMoreListener(SearchResultFragment f) {
        fragment = f;
    }

    @Override
    public void a() {
        fragment.loadMore();

    }
}
