/*
 * One-shot pre-draw step for a swap. After applying the owner's offset deltas and updating
 * neighbours, it shows the view captured when the swap was queued and hides the current mobile
 * view.
 */
package com.ellerio.xiaokanban.views.dynamicgrid;

import android.view.View;
import android.view.ViewTreeObserver;

class SwapPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ItemSwapAction owner;
    private final View view;
    private final int targetX;
    private final int targetY;

    SwapPreDrawListener(ItemSwapAction owner, View view, int targetX, int targetY) {
        this.owner = owner;
        this.view = view;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    @Override
    public boolean onPreDraw() {
        owner.gridView.getViewTreeObserver().removeOnPreDrawListener(this);
        owner.gridView.offsetX += owner.deltaX;
        owner.gridView.offsetY += owner.deltaY;
        owner.gridView.updateNeighbourViews(targetX, targetY);
        view.setVisibility(View.VISIBLE);
        // Hiding is skipped when the refetched mobileView is null.
        if (owner.gridView.mobileView != null) owner.gridView.mobileView.setVisibility(View.INVISIBLE);
        return true;
    }
}
