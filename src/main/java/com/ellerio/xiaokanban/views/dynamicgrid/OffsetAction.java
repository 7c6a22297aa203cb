/*
 * Applies a move immediately by adding fixed deltas to the grid's offsets, ignoring both positions
 * passed in, unlike the pre-draw actions.
 */
package com.ellerio.xiaokanban.views.dynamicgrid;

class OffsetAction implements MoveAction {
    final DynamicGridView gridView;
    private int deltaY;
    private int deltaX;

    public OffsetAction(DynamicGridView gridView, int deltaY, int deltaX) {
        this.gridView = gridView;
        this.deltaY = deltaY;
        this.deltaX = deltaX;
    }

    @Override
    public void applyMove(int originalPosition, int newPosition) {
        gridView.offsetX += deltaX;
        gridView.offsetY += deltaY;
    }
}
