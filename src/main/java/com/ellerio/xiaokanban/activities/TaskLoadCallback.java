/*
 * Handles the reply to loading a task's action history. Before the result is checked, the dialog
 * is dismissed and the empty view is attached, so both outcomes end with the dialog gone. Failure
 * shows a fixed message with the error code appended and reports the result. Success appends the
 * returned actions and refreshes the adapter.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.c.activity.task.TaskAction;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.GetTaskActionListListener;
import com.ellerio.xiaokanban.net.request.GetTaskActionListResponse;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.views.LoadingDialog;

import java.util.List;

class TaskLoadCallback extends GetTaskActionListListener {
    final TaskActionListActivity activity;
    final LoadingDialog loadingDialog;

    TaskLoadCallback(TaskActionListActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public boolean shouldDeliver() {
        return !activity.isFinishing();
    }

    @Override
    public void onResponse(ApiResult result, GetTaskActionListResponse response) {
        loadingDialog.dismiss();
        View emptyView = activity.findViewById(R.id.tv_no_action);
        // The empty view is attached only when a reply arrives, so it cannot appear while the load
        // is still running.
        activity.actionList.setEmptyView(emptyView);
        if (result.isFailed()) {
            activity.showToast("\u52a0\u8f7d\u8fdb\u5ea6\u5931\u8d25\uff0c\u9519\u8bef\u7801:" + result.getCode());
            AppLogger.reportEvent("TaskActionListActivity", result.describe());
        } else {
            List<TaskAction> actions;
            actions = response.getTaskActions();
            // A null list leaves the current actions and adapter untouched. Otherwise the new
            // actions are appended after any already held.
            if (actions != null) {
                activity.actions.addAll(actions);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
