package com.ellerio.xiaokanban.views.dynamicgrid;

import android.animation.ValueAnimator;

// Animation listeners
class InvalidateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DynamicGridView gridView;

    InvalidateUpdateListener(DynamicGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Only take care for invalidation. We don't write to the view.
        gridView.invalidate();
    }
}
