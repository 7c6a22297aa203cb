/*
 * Calls cancelSelection on SelectAssigneeAndReminderActivity for each click, with no checks; the
 * submit listener makes the same call.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

/**
 * Cancels the selection on click.
 */
class SelectAssigneeAndReminderClickListener implements View.OnClickListener {
    final SelectAssigneeAndReminderActivity activity;

    SelectAssigneeAndReminderClickListener(SelectAssigneeAndReminderActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.cancelSelection();
    }
}
