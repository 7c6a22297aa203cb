/*
 * Opens a grid of the task's reminded members, passing along the default member drawable for the
 * entries.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.ellerio.xiaokanban.R;

class OpenMemberGridClickListener implements View.OnClickListener {
    final TaskActivity activity;

    OpenMemberGridClickListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonGridViewActivity.launchReminded(activity, activity.mTask.getReminders(), R.drawable
                .ic_member_default);
    }
}
