package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.UpdateTaskListener;
import com.ellerio.xiaokanban.net.request.UpdateTaskResponse;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.views.LoadingDialog;

/**
 * Generic state-change callback. On failure it shows a toast and logs the result. On success the
 * task is replaced and only bindCategory is called.
 */
class OperationCallback extends UpdateTaskListener {
    final LoadingDialog dialog;
    final TaskActivity activity;

    OperationCallback(TaskActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean shouldDeliver() {
        return !activity.isFinishing();
    }

    @Override
    protected void onFinish() {
        dialog.dismiss();
    }

    @Override
    public void onResponse(ApiResult result, UpdateTaskResponse data) {
        if (result.isFailed()) {
            activity.showToast("操作失败");
            AppLogger.reportEvent("TaskActivity", result.describe());
            return;
        }

        activity.onTaskChanged(data.getTask());
        activity.bindCategory();
    }
}
