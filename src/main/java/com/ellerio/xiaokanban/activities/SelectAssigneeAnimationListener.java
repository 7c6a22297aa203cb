/*
 * Defers the real finish of SelectAssigneeActivity by calling finishActivityForReal from
 * onAnimationEnd, so the screen stays until the animation completes.
 */
package com.ellerio.xiaokanban.activities;

import android.view.animation.Animation;

import com.ellerio.xiaokanban.utils.AnimationEndListener;

/**
 * Really finishes the activity once the animation ends.
 */
class SelectAssigneeAnimationListener extends AnimationEndListener {
    final SelectAssigneeActivity activity;

    SelectAssigneeAnimationListener(SelectAssigneeActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        this.activity.finishActivityForReal();
    }
}
