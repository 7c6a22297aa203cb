/*
 * Opens the personal-info screen for the member who performed one task-action row. The adapter's
 * owning action-list activity is used as the launching context.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.ellerio.xiaokanban.c.activity.task.TaskAction;

class AvatarClickListener implements View.OnClickListener {
    final TaskActionAdapter adapter;
    final TaskAction action;

    AvatarClickListener(TaskActionAdapter adapter, TaskAction action) {
        this.adapter = adapter;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        PersonalInfoActivity.start(adapter.activity, action.getActor());
    }
}
