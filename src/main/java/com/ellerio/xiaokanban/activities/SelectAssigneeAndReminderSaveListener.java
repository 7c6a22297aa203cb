package com.ellerio.xiaokanban.activities;

import android.view.View;

/**
 * Saves on click, without submitting.
 */
class SelectAssigneeAndReminderSaveListener implements View.OnClickListener {
    final SelectAssigneeAndReminderActivity activity;

    SelectAssigneeAndReminderSaveListener(SelectAssigneeAndReminderActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.save();
    }
}
