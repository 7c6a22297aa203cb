/*
 * Implements all three Animation.AnimationListener callbacks with empty bodies, so an instance
 * that overrides nothing ignores start, end and repeat events.
 */
package com.ellerio.xiaokanban.utils;

import android.view.animation.Animation;

/**
 * Animation.AnimationListener with empty callbacks; subclasses override onAnimationEnd.
 */
public class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
