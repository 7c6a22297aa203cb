/*
 * One-shot pre-draw step for a scroll-adjusted move. It shifts the grid offsets by the owner's
 * deltas and updates neighbouring views. It then moves the hidden state from the old mobile view
 * to the view now bound to the dragged item id.
 */
package com.ellerio.xiaokanban.views.dynamicgrid;

import android.view.View;
import android.view.ViewTreeObserver;

class ScrollPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ScrollAdjustAction owner;
    private final int targetX;
    private final int targetY;

    ScrollPreDrawListener(ScrollAdjustAction owner, int targetX, int targetY) {
        this.owner = owner;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first makes the listener run only once, on the draw that follows the
        // move.
        owner.gridView.getViewTreeObserver().removeOnPreDrawListener(this);
        owner.gridView.offsetX += owner.deltaX;
        owner.gridView.offsetY += owner.deltaY;
        owner.gridView.updateNeighbourViews(targetX, targetY);

        assert owner.gridView.mobileView != null;
        owner.gridView.mobileView.setVisibility(View.VISIBLE);
        // fetch the mobile view again for the dragged item
        owner.gridView.mobileView = owner.gridView.getViewForId(owner.gridView.mobileItemId);
        assert owner.gridView.mobileView != null;
        owner.gridView.mobileView.setVisibility(View.INVISIBLE);
        // Returning true lets the current draw proceed.
        return true;
    }
}
