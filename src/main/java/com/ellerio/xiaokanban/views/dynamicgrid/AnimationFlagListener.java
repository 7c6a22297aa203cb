/*
 * Keeps the grid view's isAnimating flag true for as long as the animator it listens to is
 * running, and calls refreshDragState after each change so the grid can re-evaluate dragging.
 */
package com.ellerio.xiaokanban.views.dynamicgrid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationFlagListener extends AnimatorListenerAdapter {
    final DynamicGridView gridView;

    AnimationFlagListener(DynamicGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        gridView.isAnimating = true;
        gridView.refreshDragState();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        gridView.isAnimating = false;
        gridView.refreshDragState();
    }
}
