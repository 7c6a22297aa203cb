/*
 * Defers a move to the grid's next pre-draw pass through a ScrollPreDrawListener. Its constructor
 * takes deltaX before deltaY, unlike ItemSwapAction.
 */
package com.ellerio.xiaokanban.views.dynamicgrid;

class ScrollAdjustAction implements MoveAction {
    final DynamicGridView gridView;
    int deltaX;
    int deltaY;

    public ScrollAdjustAction(DynamicGridView gridView, int deltaX, int deltaY) {
        this.gridView = gridView;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    @Override
    public void applyMove(final int originalPosition, final int newPosition) {
        gridView.getViewTreeObserver().addOnPreDrawListener(
                new ScrollPreDrawListener(this, originalPosition, newPosition));
    }
}
