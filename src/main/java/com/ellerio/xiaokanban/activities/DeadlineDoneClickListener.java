/*
 * Confirms the deadline choice held by the activity when clicked; the clicked view itself is not
 * used.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class DeadlineDoneClickListener implements View.OnClickListener {
    final SelectDeadlineActivity activity;

    DeadlineDoneClickListener(SelectDeadlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirm();
    }
}
