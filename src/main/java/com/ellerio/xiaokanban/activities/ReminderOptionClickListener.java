package com.ellerio.xiaokanban.activities;

import android.view.View;

/**
 * Selects reminder option index 0.
 */
class ReminderOptionClickListener implements View.OnClickListener {
    final SelectAssigneeAndReminderActivity activity;

    ReminderOptionClickListener(SelectAssigneeAndReminderActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.reminderPicker.select(0, true);
    }
}
