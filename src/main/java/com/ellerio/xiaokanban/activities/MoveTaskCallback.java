/*
 * Handles the reply to a move request from MoveToProjectListener. On failure it shows a toast and
 * logs the result. On success it switches the activity to the moved task and its target group,
 * redraws, then posts a REMOVE event for the pre-move task followed by an ADD event for the moved
 * task. The dialog closes in onFinish.
 */
package com.ellerio.xiaokanban.activities;

import de.greenrobot.event.EventBus;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.event.ChangeAction;
import com.ellerio.xiaokanban.event.TopicChangeEvent;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.UpdateTaskListener;
import com.ellerio.xiaokanban.net.request.UpdateTaskResponse;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.views.LoadingDialog;

class MoveTaskCallback extends UpdateTaskListener {
    /**
     * This is the task captured before the request, so the REMOVE event describes it as it was
     * before the move.
     */
    final Task task;
    final LoadingDialog dialog;
    final MoveToProjectListener owner;

    MoveTaskCallback(MoveToProjectListener owner, Task task, LoadingDialog dialog) {
        this.owner = owner;
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public boolean shouldDeliver() {
        return !owner.activity.isFinishing();
    }

    @Override
    protected void onFinish() {
        dialog.dismiss();
    }

    @Override
    public void onResponse(ApiResult result, UpdateTaskResponse response) {
        if (result.isFailed()) {
            owner.activity.showToastRes(R.string.move_failed);
            AppLogger.reportEvent("TaskActivity", result.describe());
            return;
        }

        owner.activity.showToastRes(R.string.move_succeed);
        Task movedTask = response.getTask();
        Group toGroup = GroupManager.getInstance().findGroup(movedTask.getGroupId());
        if (toGroup == null) {
            // If the target group is unknown, the success toast still stays, but neither the
            // activity nor the event listeners learn of the move.
            return;
        }

        owner.activity.mTask = movedTask;
        owner.activity.mGroup = toGroup;
        owner.activity.refreshViews();

        EventBus.getDefault().post(new TopicChangeEvent(ChangeAction.REMOVE, task));
        EventBus.getDefault().post(new TopicChangeEvent(ChangeAction.ADD, movedTask));
    }
}
