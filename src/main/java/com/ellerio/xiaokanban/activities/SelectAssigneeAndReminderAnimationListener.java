package com.ellerio.xiaokanban.activities;

import android.view.animation.Animation;

import com.ellerio.xiaokanban.utils.AnimationEndListener;

/**
 * Calls access$500 on SelectAssigneeAndReminderActivity after the animation ends.
 */
class SelectAssigneeAndReminderAnimationListener extends AnimationEndListener {
    final SelectAssigneeAndReminderActivity activity;

    SelectAssigneeAndReminderAnimationListener(SelectAssigneeAndReminderActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        SelectAssigneeAndReminderActivity.access$500(this.activity);
    }
}
