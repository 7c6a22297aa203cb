/*
 * Defers the deadline activity's finish until an animation ends, calling the activity's static
 * hook so the superclass finish runs only then.
 */
package com.ellerio.xiaokanban.activities;

import android.view.animation.Animation;

import com.ellerio.xiaokanban.utils.AnimationEndListener;

class DeadlineAnimationListener extends AnimationEndListener {
    final SelectDeadlineActivity activity;

    DeadlineAnimationListener(SelectDeadlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SelectDeadlineActivity.callSuperFinish(activity);
    }
}
