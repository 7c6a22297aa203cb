/*
 * When the pull-to-refresh list shows its last row, asks the result fragment for the next page.
 * loadNextPage ignores the request while loading or once the footer is shown.
 */
package com.ellerio.xiaokanban.collectstyle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LastItemVisibleListener2 implements PullToRefreshBase.OnLastItemVisibleListener {
    final SearchInGroupResultFragment fragment;

    LastItemVisibleListener2(SearchInGroupResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        fragment.loadNextPage();
    }
}
