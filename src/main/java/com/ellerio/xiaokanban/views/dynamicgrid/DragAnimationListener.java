/*
 * Marks the grid view as drag-animating while the animator runs. When the animator ends, it clears
 * that flag, refreshes drag state, then hands the animated view to finishDragAnimation.
 */
package com.ellerio.xiaokanban.views.dynamicgrid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class DragAnimationListener extends AnimatorListenerAdapter{
    final DynamicGridView gridView;
    final View view;

    DragAnimationListener(DynamicGridView gridView, View view){
        this.gridView = gridView;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation){
        gridView.isDragAnimating = true;
        gridView.refreshDragState();
    }

    @Override
    public void onAnimationEnd(Animator animation){
        gridView.isDragAnimating = false;
        gridView.refreshDragState();
        // finishDragAnimation runs after the flag is cleared and drag state refreshed, so it
        // already sees isDragAnimating as false.
        gridView.finishDragAnimation(view);
    }
}
