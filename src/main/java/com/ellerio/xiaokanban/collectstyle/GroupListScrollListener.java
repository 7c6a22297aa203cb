/*
 * Pauses the image loader while the group list flings and resumes it once the list is idle or
 * being dragged by touch; scroll position callbacks are ignored.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 列表滑动监听
 */
class GroupListScrollListener implements AbsListView.OnScrollListener {
    final GroupListFragment fragment;

    GroupListScrollListener(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // 恢复图片加载
                ImageLoader.getInstance().resume();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // 恢复图片加载
                ImageLoader.getInstance().resume();
                break;
            // Fling is the only state that pauses, and the idle case resumes, so a fling that
            // comes to rest restarts loading.
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                // 暂停图片加载
                ImageLoader.getInstance().pause();
                break;
        }
    }

    /**
     * Left empty; only scroll state changes matter here.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
