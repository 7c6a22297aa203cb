/*
 * Applies the result of a delete-comment request to TaskActivity. On failure it shows a toast and
 * logs the result; on success the returned task replaces the current one and all views are
 * redrawn. The dialog passed in is dismissed in onFinish, and delivery stops once the activity is
 * finishing.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.DeleteCommentListener;
import com.ellerio.xiaokanban.net.request.DeleteCommentResult;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.views.LoadingDialog;

class DeleteCommentCallback extends DeleteCommentListener {
    final LoadingDialog dialog;
    final TaskActivity activity;

    DeleteCommentCallback(TaskActivity activity, LoadingDialog dialog) {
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
    public void onResponse(ApiResult result, DeleteCommentResult data) {
        if (result.isFailed()) {
            activity.showToastRes(R.string.delete_comment_failed);
            AppLogger.reportEvent("TaskActivity", result.describe());
            return;
        }

        // onTaskChanged runs before refreshViews, so the redraw reads the task returned by the
        // server.
        activity.onTaskChanged(data.getTask());
        activity.refreshViews();
    }
}
