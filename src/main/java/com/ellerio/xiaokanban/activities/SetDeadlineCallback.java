/*
 * Applies the result of a deadline update started by SetDeadlineListener. On failure it shows a
 * toast and logs the result; on success the returned task replaces the current one and only the
 * deadline views are rebound. The dialog closes in onFinish, and delivery stops once the activity
 * is finishing.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.UpdateTaskListener;
import com.ellerio.xiaokanban.net.request.UpdateTaskResponse;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.views.LoadingDialog;

class SetDeadlineCallback extends UpdateTaskListener {
    final LoadingDialog dialog;
    final SetDeadlineListener owner;

    SetDeadlineCallback(SetDeadlineListener owner, LoadingDialog dialog) {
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
            owner.activity.showToast("设置截止时间失败");
            AppLogger.reportEvent("TaskActivity", result.describe());
            return;
        }

        owner.activity.onTaskChanged(data.getTask());
        owner.activity.bindDeadline();
    }
}
