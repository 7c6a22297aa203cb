/*
 * Handles the reply to a copy request started by CopyTaskListener. On failure it shows a toast and
 * logs the result. On success it points the activity at the new copy and its group, posts an ADD
 * change event and redraws. The loading dialog is dismissed in onFinish, and nothing is delivered
 * once the activity is finishing.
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
import com.ellerio.xiaokanban.net.request.CopyTaskResponse;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.views.LoadingDialog;

class CopyTaskCallback extends com.ellerio.xiaokanban.net.request.CopyTaskListener {
    final LoadingDialog dialog;
    final CopyTaskListener owner;

    CopyTaskCallback(CopyTaskListener owner, LoadingDialog dialog) {
        this.owner = owner;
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
    public void onResponse(ApiResult result, CopyTaskResponse response) {
        if (result.isFailed()) {
            owner.activity.showToastRes(R.string.copy_failed);
            AppLogger.reportEvent("TaskActivity", result.describe());
            return;
        }

        owner.activity.showToastRes(R.string.copy_succeed);
        Task task = response.getTask();
        Group group = GroupManager.getInstance().findGroup(task.getGroupId());
        if (group == null) {
            // The success toast has already been shown, but if GroupManager does not know the
            // copy's group, the activity keeps showing the source task and no event is posted.
            return;
        }

        owner.activity.mTask = task;
        owner.activity.mGroup = group;
        // mTaskId is taken from the copy, so later work keyed on it targets the copy rather than
        // the source task.
        owner.activity.mTaskId = owner.activity.mTask.getId();

        EventBus.getDefault().post(new TopicChangeEvent(ChangeAction.ADD, task));
        owner.activity.refreshViews();
    }
}
