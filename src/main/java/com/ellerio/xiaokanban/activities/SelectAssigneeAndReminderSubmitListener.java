/*
 * A click runs cancelSelection on SelectAssigneeAndReminderActivity, the same call
 * SelectAssigneeAndReminderClickListener makes; confirming goes through the save listener.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

/**
 * Cancels the selection on click.
 */
class SelectAssigneeAndReminderSubmitListener implements View.OnClickListener {
    final SelectAssigneeAndReminderActivity activity;

    SelectAssigneeAndReminderSubmitListener(SelectAssigneeAndReminderActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.cancelSelection();
    }
}
