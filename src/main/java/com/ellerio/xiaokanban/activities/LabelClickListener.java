/*
 * Opens label selection with the group's labels as the options and the task's labels as the
 * current choice. A group must be loaded, since mGroup is dereferenced here.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class LabelClickListener implements View.OnClickListener {
    final TaskActivity activity;

    LabelClickListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SelectLabelActivity.start(activity, "\u8bbe\u7f6e\u6807\u7b7e",
                activity.mGroup.getLabels(), activity.mTask.getLabels(), 1);
    }
}
