/*
 * Routes a click to the task screen's member picker, marking the pick as the one that sets the
 * task's assignee.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class AssigneeFilterClickListener implements View.OnClickListener {
    final TaskActivity activity;

    AssigneeFilterClickListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectMembers(SelectionTarget.ASSIGNEE);
    }
}
