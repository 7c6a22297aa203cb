/*
 * A click opens PersonalInfoActivity for the creator of the task the activity currently holds.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class OpenPersonalInfoClickListener implements View.OnClickListener {
    final TaskActivity activity;

    OpenPersonalInfoClickListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PersonalInfoActivity.start(activity, activity.mTask.getCreator());
    }
}
