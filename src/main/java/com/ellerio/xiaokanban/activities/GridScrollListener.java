/*
 * Drives thumbnail loading for ImageGridAdapter: onScroll stores the visible window in the
 * adapter's fields, and when scrolling comes to rest the thumbnails in that window are loaded.
 */
package com.ellerio.xiaokanban.activities;

import android.widget.AbsListView;

public class GridScrollListener implements AbsListView.OnScrollListener {
    final ImageGridAdapter adapter;

    public GridScrollListener(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        view.getFirstVisiblePosition();
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                adapter.loadVisibleThumbnails(adapter.firstVisible, adapter.visibleCount);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        adapter.firstVisible = firstVisibleItem;
        adapter.visibleCount = visibleItemCount;
        // loadPending starts true, so the first onScroll that reports visible items loads the
        // initial screen without waiting for a scroll to stop; clearing it keeps this to one time.
        if (adapter.loadPending && visibleItemCount > 0) {
            adapter.loadVisibleThumbnails(firstVisibleItem, visibleItemCount);
            adapter.loadPending = false;
        }
    }
}
