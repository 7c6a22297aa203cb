/*
 * When an animation ends, this reports the TemplateView and its current selected flag to the
 * view's state listener, and skips the call when no listener is set.
 */
package com.ellerio.xiaokanban.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndListener extends AnimatorListenerAdapter {
    final TemplateView target;

    AnimationEndListener(TemplateView templateView) {
        target = templateView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (target.stateListener != null) {
            target.stateListener.onItemStateChanged(target, target.selected);
        }
    }
}
