package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.ellerio.xiaokanban.utils.TimeUtils;

class TopicClickListener implements View.OnClickListener {
    final TaskActivity activity;

    TopicClickListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Opens the full description with the group name and formatted create time. group must
        // already be loaded.
        TopicFullTextActivity.start(
                activity,
                activity.mTask.getContent(),
                activity.mGroup.getName(),
                TimeUtils.formatDate(activity.mTask.getCreateTime()));
    }
}
