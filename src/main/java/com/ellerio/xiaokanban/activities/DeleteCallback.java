/*
 * Handles the server reply to deleting the task shown on the task screen. Two results count as
 * done: a success, or a failure whose code says the task was already deleted. In both cases a
 * removal event carrying the activity's task is posted on the default EventBus and the screen is
 * closed. Any other failure shows a toast and reports the result description to the app logger.
 * Replies are not delivered once the activity is finishing, and onFinish dismisses the loading
 * dialog.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.event.ChangeAction;
import com.ellerio.xiaokanban.event.TopicChangeEvent;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.ApiResultCode;
import com.ellerio.xiaokanban.net.request.DeleteTaskListener;
import com.ellerio.xiaokanban.net.request.DeleteTaskResult;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.views.LoadingDialog;

class DeleteCallback extends DeleteTaskListener {
    final TaskActivity activity;
    final LoadingDialog loadingDialog;

    DeleteCallback(TaskActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public boolean shouldDeliver() {
        return !activity.isFinishing();
    }

    @Override
    protected void onFinish() {
        loadingDialog.dismiss();
    }

    @Override
    public void onResponse(ApiResult apiResult, DeleteTaskResult response) {
        if (!apiResult.isFailed() || isAlreadyDeleted(apiResult)) {
            TopicChangeEvent event = new TopicChangeEvent(
                    ChangeAction.REMOVE, activity.mTask);
            de.greenrobot.event.EventBus.getDefault().post(event);
            loadingDialog.dismiss();
            // The screen closes only after the removal event has been built from activity.mTask.
            activity.finish();
        } else {
            activity.showToastRes(R.string.delete_failed);
            AppLogger.reportEvent("TaskActivity", apiResult.describe());
        }
    }

    /**
     * True only for the code meaning the task is already gone, so repeating a delete still ends as
     * a success.
     */
    private boolean isAlreadyDeleted(ApiResult apiResult) {
        return apiResult.getCode() == ApiResultCode.DELETE_TOPIC_FAILED_AS_TOPIC_ALREADY_DELETED;
    }
}
