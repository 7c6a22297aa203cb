/*
 * Defers the group activity's finish until an animation ends, calling the activity's static hook
 * so the superclass finish runs only then.
 */
package com.ellerio.xiaokanban.activities;

import android.view.animation.Animation;

import com.ellerio.xiaokanban.utils.AnimationEndListener;

class GroupAnimationListener extends AnimationEndListener {
    final SelectGroupActivity activity;

    GroupAnimationListener(SelectGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SelectGroupActivity.callSuperFinish(activity);
    }
}
