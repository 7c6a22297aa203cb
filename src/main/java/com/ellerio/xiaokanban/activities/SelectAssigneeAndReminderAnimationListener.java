/*
 * Waits for an animation to end, then calls finishWithoutAnimation on
 * SelectAssigneeAndReminderActivity, so the screen stays until the animation has played out.
 */
package com.ellerio.xiaokanban.activities;

import android.view.animation.Animation;

import com.ellerio.xiaokanban.utils.AnimationEndListener;

/**
 * Really finishes SelectAssigneeAndReminderActivity after the animation ends.
 */
class SelectAssigneeAndReminderAnimationListener extends AnimationEndListener {
    final SelectAssigneeAndReminderActivity activity;

    SelectAssigneeAndReminderAnimationListener(SelectAssigneeAndReminderActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        this.activity.finishWithoutAnimation();
    }
}
