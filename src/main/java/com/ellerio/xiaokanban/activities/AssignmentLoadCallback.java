/*
 * Handles the reply to a request for the user's tasks for MyAssignmentActivity, writing straight
 * into its fields. On failure it logs and shows a toast. On success it stores the paging values,
 * merges or replaces the task list, pushes the list to the adapter and ends the loading state.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.GetUserTasksListener;
import com.ellerio.xiaokanban.net.request.GetUserTasksResponse;
import com.ellerio.xiaokanban.utils.AppLogger;

class AssignmentLoadCallback extends GetUserTasksListener {
    final MyAssignmentActivity activity;

    AssignmentLoadCallback(MyAssignmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldDeliver() {
        // Replies that arrive after the activity starts finishing are dropped.
        return !activity.isFinishing();
    }

    @Override
    public void onResponse(ApiResult result, GetUserTasksResponse getUserTasksResponse) {
        if (!result.isSucceed()) {
            AppLogger.reportEvent("MyAssignmentActivity", result.describe());
            activity.showToastRes(R.string.get_my_assignment_failed);
        } else {
            activity.remainingCount = getUserTasksResponse.getRemainCount();
            activity.maxUpdateTime = getUserTasksResponse.getEndTime();

            // With loadMode 1 the new page is appended to the list already shown; any other mode
            // replaces it.
            if (activity.loadMode == 1) {
                activity.assignments.addAll(getUserTasksResponse.getTasks());
            } else {
                activity.assignments = getUserTasksResponse.getTasks();
            }

            activity.progressBar.setVisibility(View.GONE);
            activity.adapter.setAssignments(activity.assignments);
            activity.finishLoading();
            // loadMode becomes 3 after each successful load, so the next reply replaces the list
            // unless the mode is set to 1 again.
            activity.loadMode = 3;
        }
    }
}
