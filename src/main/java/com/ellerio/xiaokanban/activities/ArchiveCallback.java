package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.UpdateTaskListener;
import com.ellerio.xiaokanban.net.request.UpdateTaskResponse;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.views.LoadingDialog;

/**
 * Applies an archive result in the same way as OperationCallback: a toast and a log on failure,
 * and on success a replaced task followed by bindCategory.
 */
class ArchiveCallback extends UpdateTaskListener {
    final LoadingDialog dialog;
    final TaskActivity activity;

    ArchiveCallback(TaskActivity activity, LoadingDialog dialog) {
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
            activity.showToast("归档失败");
            AppLogger.reportEvent("TaskActivity", result.describe());
            return;
        }

        activity.onTaskChanged(data.getTask());
        activity.bindCategory();
    }
}
