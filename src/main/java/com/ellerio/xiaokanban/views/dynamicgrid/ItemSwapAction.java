/*
 * Defers a swap move to the grid's next pre-draw pass, carrying the offset deltas that the
 * pre-draw listener adds.
 */
package com.ellerio.xiaokanban.views.dynamicgrid;

class ItemSwapAction implements MoveAction {
    final DynamicGridView gridView;
    int deltaY;
    int deltaX;

    public ItemSwapAction(DynamicGridView gridView, int deltaY, int deltaX) {
        this.gridView = gridView;
        this.deltaY = deltaY;
        this.deltaX = deltaX;
    }

    @Override
    public void applyMove(final int originalPosition, final int newPosition) {

        // apply the move before the next draw
        assert gridView.mobileView != null;
        gridView.getViewTreeObserver().addOnPreDrawListener(
                new SwapPreDrawListener(this, gridView.mobileView, originalPosition, newPosition));

        // The listener keeps the old mobileView so it can reveal it, while this refetch points
        // mobileView at the view now bound to the dragged id.
        gridView.mobileView = gridView.getViewForId(gridView.mobileItemId);
    }

}
