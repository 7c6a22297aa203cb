/*
 * Handles a task-details load for TaskActivity. On success it stores the task, closes the screen
 * if the task is marked deleted, and looks up its group; if the group is found, it posts a MODIFY
 * event and redraws. A failed request or a missing group goes through showError. finishOnError
 * chooses the mode: when true, the dialog is dismissed and an error closes the screen; when false,
 * an error only shows the reload-failed toast and logs.
 */
package com.ellerio.xiaokanban.activities;

import de.greenrobot.event.EventBus;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.event.ChangeAction;
import com.ellerio.xiaokanban.event.TopicChangeEvent;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.GetTaskDetailsListener;
import com.ellerio.xiaokanban.net.request.GetTaskDetailsResponse;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.views.LoadingDialog;

class LoadTaskCallback extends GetTaskDetailsListener {
    final boolean finishOnError;
    final LoadingDialog dialog;
    final TaskActivity activity;

    LoadTaskCallback(TaskActivity activity, boolean finishOnError, LoadingDialog dialog) {
        this.activity = activity;
        this.finishOnError = finishOnError;
        this.dialog = dialog;
    }

    @Override
    public boolean shouldDeliver() {
        return !activity.isFinishing();
    }

    @Override
    protected void onFinish() {
        // dialog is dismissed only when finishOnError is true. The pull-to-refresh indicator is
        // completed in either case if it is refreshing.
        if (finishOnError) {
            dialog.dismiss();
        }
        // The pull-to-refresh indicator is completed here whatever the outcome, so a failed reload
        // does not leave it spinning.
        if (activity.mRefreshLayout.isRefreshing()) {
            activity.mRefreshLayout.onRefreshComplete();
        }
    }

    @Override
    public void onResponse(ApiResult result, GetTaskDetailsResponse data) {
        if (result.isFailed()) {
            showError(result);
            return;
        }

        // mTask is replaced before the status check, so a deleted task is still stored while the
        // activity closes.
        activity.mTask = data.getTask();
        // status 2 marks a deleted task
        if (2L == activity.mTask.getStatus()) {
            activity.showToastRes(R.string.open_failed_for_deleted);
            activity.finish();
            return;
        }

        activity.mGroup = GroupManager.getInstance().findGroup(activity.mTask.getGroupId());
        // A group missing from GroupManager is handled like a failed request, with the same toast,
        // log and possible finish, even though the request itself succeeded.
        if (activity.mGroup == null) {
            showError(result);
        } else {
            EventBus.getDefault().post(new TopicChangeEvent(ChangeAction.MODIFY, activity.mTask));
            activity.refreshViews();
        }
    }

    /**
     * Both error paths share this method, so the toast text and the decision to finish always
     * follow finishOnError in the same way.
     */
    private void showError(ApiResult result) {
        activity.showToastRes(finishOnError ? R.string.open_failed : R.string.reload_failed);
        AppLogger.reportEvent("TaskActivity", result.describe());
        if (finishOnError) {
            activity.finish();
        }
    }
}
