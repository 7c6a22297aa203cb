/*
 * Companion to the first-page listener: a click scrolls the shared pager of
 * SelectAssigneeAndReminderActivity to index 1, animating the move.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

/**
 * Shows pager page 1 (reminders).
 */
class ReminderOptionSecondClickListener implements View.OnClickListener {
    final SelectAssigneeAndReminderActivity activity;

    ReminderOptionSecondClickListener(SelectAssigneeAndReminderActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.pager.setCurrentItem(1, true);
    }
}
