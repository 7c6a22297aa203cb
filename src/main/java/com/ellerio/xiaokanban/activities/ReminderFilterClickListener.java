/*
 * Opens the task screen's member picker with the reminder target, for choosing who receives
 * reminders.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class ReminderFilterClickListener implements View.OnClickListener {
    final TaskActivity activity;

    ReminderFilterClickListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectMembers(SelectionTarget.REMINDER);
    }
}
