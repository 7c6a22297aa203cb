/*
 * On each click, switches the activity's pager to its first page, with the true argument making
 * the change a smooth scroll.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

/**
 * Shows pager page 0 (assignees).
 */
class ReminderOptionClickListener implements View.OnClickListener {
    final SelectAssigneeAndReminderActivity activity;

    ReminderOptionClickListener(SelectAssigneeAndReminderActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.pager.setCurrentItem(0, true);
    }
}
