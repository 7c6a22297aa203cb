package com.ellerio.xiaokanban.activities;

import android.view.View;

/**
 * Selects reminder option index 1.
 */
class ReminderOptionSecondClickListener implements View.OnClickListener {
    final SelectAssigneeAndReminderActivity activity;

    ReminderOptionSecondClickListener(SelectAssigneeAndReminderActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.reminderPicker.select(1, true);
    }
}
