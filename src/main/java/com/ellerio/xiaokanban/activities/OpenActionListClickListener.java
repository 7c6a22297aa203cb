/*
 * Opens the list of recorded actions for the current task, passing only the task's id.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class OpenActionListClickListener implements View.OnClickListener {
    final TaskActivity activity;

    OpenActionListClickListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TaskActionListActivity.start(activity, activity.mTask.getId());
    }
}
