/*
 * Passes the list's last-item-visible callback to GroupTaskFragment.loadNextPage(), which ignores
 * it while a page is loading or once no pages remain.
 */
package com.ellerio.xiaokanban.collectstyle;

class LastItemVisibleListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener{
    final GroupTaskFragment fragment;

    LastItemVisibleListener(GroupTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        fragment.loadNextPage();
    }
}
