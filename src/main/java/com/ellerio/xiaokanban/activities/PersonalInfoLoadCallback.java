/*
 * Handles the result of a user-task request on the personal info screen. Every delivered response
 * clears the loading flag and ends the pull-to-refresh. A successful one moves the cursor to the
 * response's end time and either replaces the task list or, when loadType is 1, appends to it.
 * Delivery stops once the activity is finishing.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.GetUserTasksListener;
import com.ellerio.xiaokanban.net.request.GetUserTasksResponse;
import com.ellerio.xiaokanban.utils.AppLogger;

class PersonalInfoLoadCallback extends GetUserTasksListener {

    final PersonalInfoActivity activity;
    final boolean isRefresh;

    PersonalInfoLoadCallback(PersonalInfoActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public boolean shouldDeliver() {
        return !activity.isFinishing();
    }

    @Override
    public void onResponse(ApiResult result, GetUserTasksResponse response) {
        if (isRefresh) {
            // Only refresh loads hide the full-screen spinner and attach the empty view.
            activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
            activity.listView.setEmptyView(activity.findViewById(R.id.subview_empty_view));
        }

        activity.loading = false;
        activity.listView.onRefreshComplete();
        if (activity.loadType == 1) {
            // After an append, the list goes back to pull-from-start mode.
            activity.listView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        if (result.isFailed()) {
            AppLogger.reportEvent("PersonalInfoActivity", result.describe());
            activity.showToastRes(R.string.get_task_list_failed);
        } else {
            long remainCount = response.getRemainCount();
            activity.cursor = response.getEndTime();
            if (activity.loadType != 1) {
                // Any other load type replaces the list; for example, a refresh that returns 20
                // tasks leaves exactly those 20.
                activity.tasks.clear();
            }
            activity.tasks.addAll(response.getTasks());
            activity.adapter.notifyDataSetChanged();

            // The end-of-list footer is shown once the server reports zero remaining tasks.
            activity.setFooterVisible(remainCount == 0);
        }
    }
}
