/*
 * Callback for a pull-down refresh. On success it replaces all rows with the first page, resets
 * the cursor and refresh time, and posts the tasks to subscribers. On failure the old rows stay,
 * and a toast and a log entry are produced. onFinish always hides the progress bar and shows the
 * list.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;
import android.widget.Toast;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.event.ChangeAction;
import com.ellerio.xiaokanban.event.TopicTableChangeEvent;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.GetUserTasksListener;
import com.ellerio.xiaokanban.net.request.GetUserTasksResponse;
import com.ellerio.xiaokanban.utils.AppLogger;

import de.greenrobot.event.EventBus;

class TaskListRefreshCallback extends GetUserTasksListener {

    final MyTaskFragment fragment;

    TaskListRefreshCallback(MyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override protected boolean shouldDeliver() {
        return fragment.isAdded();
    }

    @Override protected void onResponse(ApiResult result, GetUserTasksResponse response) {
        if (result.isSucceed()) {
            fragment.nextCursor = response.getEndTime();
            fragment.taskAdapter.clear();
            fragment.taskAdapter.addAll(response.getTasks());
            fragment.taskAdapter.notifyDataSetChanged();
            fragment.lastRefreshTime = System.currentTimeMillis();
            EventBus.getDefault().post(new TopicTableChangeEvent(ChangeAction.ADD, response.getTasks()));
            // Unlike the initial load, the footer is set both ways here. It is shown when nothing
            // remains and hidden when more pages exist.
            if (response.getRemainCount() <= 0) {
                fragment.setFooterVisible(true);
            } else {
                fragment.setFooterVisible(false);
            }
        } else {
            Toast.makeText(fragment.getActivity(), R.string.get_task_list_failed, Toast.LENGTH_SHORT).show();
            AppLogger.reportEvent("MyTaskFragment", result.describe());
        }
    }

    /**
     * Each view is null-checked separately, since either may be absent when this runs.
     */
    @Override protected void onFinish() {
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.GONE);
        }
        if (fragment.listView != null) {
            fragment.listView.onRefreshComplete();
            fragment.listView.setVisibility(View.VISIBLE);
        }
    }
}
