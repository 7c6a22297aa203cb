/*
 * When the user picks a group, the current task is moved into it. A cancelable loading dialog is
 * shown, then an update request that sets only the group id is queued, and MoveTaskCallback
 * applies the result.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.UpdateTaskBuilder;
import com.ellerio.xiaokanban.views.LoadingDialog;

class MoveToProjectListener extends GroupCallback {
    final TaskActivity activity;

    MoveToProjectListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(Group data) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setMessage(activity.getString(R.string.processing));
        dialog.setCancelable(true);
        dialog.show();

        // The task is captured here, before the request, so the callback can later announce its
        // removal using its pre-move state.
        Task task = activity.mTask;
        activity.mGroup.getId();
        MoveTaskCallback callback = new MoveTaskCallback(this, task, dialog);
        UpdateTaskBuilder builder = new UpdateTaskBuilder(activity.mTask.getId(), callback)
                .setGroupId(Long.valueOf(data.getId()));
        RequestManager.getInstance().add(this, builder.execute());
    }
}
