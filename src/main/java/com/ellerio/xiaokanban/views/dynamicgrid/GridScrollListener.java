/*
 * Tracks the grid's visible item window across scroll callbacks. While edit mode is on and a
 * dragged item id is set, it asks the grid to recompute neighbouring views and positions whenever
 * that window shifts. It also mirrors the scroll state into the grid and, on reaching idle, ends a
 * drag scroll or a pending scroll.
 */
package com.ellerio.xiaokanban.views.dynamicgrid;

import android.widget.AbsListView;

class GridScrollListener implements AbsListView.OnScrollListener {
    final DynamicGridView gridView;

    private int scrollState;
    private int previousFirstVisibleItem;
    private int previousVisibleItemCount;
    private int visibleItemCount;
    private int firstVisibleItem;

    GridScrollListener(DynamicGridView gridView) {
        this.gridView = gridView;
        // -1 means no scroll has been reported yet; onScroll replaces it with the first reported
        // values, so the first callback never counts as a change.
        previousFirstVisibleItem = -1;
        previousVisibleItemCount = -1;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;

        previousFirstVisibleItem = previousFirstVisibleItem == -1 ? this.firstVisibleItem
                : previousFirstVisibleItem;
        previousVisibleItemCount = previousVisibleItemCount == -1 ? this.visibleItemCount
                : previousVisibleItemCount;

        // Both checks can fire in one callback: first item 3→4 with 12 visible moves the end index
        // 15→16, calling updateNeighbourViews twice.
        checkFirstVisibleChange();
        checkVisibleCountChange();

        // Saved only after the checks, so they always compare against the previous callback's
        // window.
        previousFirstVisibleItem = this.firstVisibleItem;
        previousVisibleItemCount = this.visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        gridView.scrollState = scrollState;
        checkScrollEnd();
    }

    private void checkScrollEnd() {
        // visibleItemCount stays 0 until onScroll has reported items; an active drag in edit mode
        // takes precedence over a pending scroll.
        if (visibleItemCount > 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (gridView.isEditMode && gridView.isDragStarted) {
                gridView.onScrollEndDragging();
            }
            else if (gridView.isPendingScroll) {
                gridView.onScrollEndIdle();
            }
        }
    }

    /**
     * Handle changes to the first visible item.
     */
    public void checkFirstVisibleChange() {
        if (firstVisibleItem != previousFirstVisibleItem && gridView.isEditMode
                && gridView.mobileItemId != -1L) {
            gridView.updateNeighbourViews(gridView.mobileItemId);
            gridView.onPositionChanged();
        }
    }

    /**
     * Handle changes to the total items visible.
     */
    public void checkVisibleCountChange() {
        // Compares the index just past the last visible item: first 0 with 12 visible gives 12,
        // first 0 with 15 visible gives 15, so a change fires.
        if (firstVisibleItem + visibleItemCount != previousFirstVisibleItem + previousVisibleItemCount
                && gridView.isEditMode && gridView.mobileItemId != -1L) {
            gridView.updateNeighbourViews(gridView.mobileItemId);
            gridView.onPositionChanged();
        }
    }
}
