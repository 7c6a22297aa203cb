/*
 * Calls confirmSelection on SelectAssigneeAndReminderActivity for each click; the only listener
 * here that confirms rather than cancels.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class SelectAssigneeAndReminderSaveListener implements View.OnClickListener {
    final SelectAssigneeAndReminderActivity activity;

    SelectAssigneeAndReminderSaveListener(SelectAssigneeAndReminderActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.confirmSelection();
    }
}
