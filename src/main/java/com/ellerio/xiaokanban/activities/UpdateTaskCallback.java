/*
 * Applies the result of an update started by MemberUpdateAction. On failure it only logs, with no
 * toast. On success it replaces the task and rebinds the assignee and reminder views. The dialog
 * closes in onFinish, and delivery stops once the activity is finishing.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.UpdateTaskListener;
import com.ellerio.xiaokanban.net.request.UpdateTaskResponse;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.views.LoadingDialog;

class UpdateTaskCallback extends UpdateTaskListener {
    final LoadingDialog dialog;
    final MemberUpdateAction owner;

    UpdateTaskCallback(MemberUpdateAction owner, LoadingDialog dialog) {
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
    public void onResponse(ApiResult result, UpdateTaskResponse data) {
        if (result.isFailed()) {
            AppLogger.reportEvent("TaskActivity", result.describe());
            return;
        }

        owner.activity.onTaskChanged(data.getTask());
        owner.activity.bindAssignee();
        owner.activity.bindReminders();
    }
}
