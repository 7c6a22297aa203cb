/*
 * Callback for the first load of the task list. On success it replaces the adapter's contents and
 * stores the next page cursor, then tells subscribers about the tasks and shows the list. On
 * failure it still shows the list, and it toasts and logs the error. Whatever the result, onFinish
 * ends the pull state and clears loadingMore.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.event.ChangeAction;
import com.ellerio.xiaokanban.event.TopicTableChangeEvent;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.GetUserTasksListener;
import com.ellerio.xiaokanban.net.request.GetUserTasksResponse;
import com.ellerio.xiaokanban.utils.AppLogger;

import de.greenrobot.event.EventBus;

class TaskListLoadCallback extends GetUserTasksListener {

    final MyTaskFragment fragment;

    TaskListLoadCallback(MyTaskFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns false once the fragment is no longer attached to its activity.
     */
    @Override protected boolean shouldDeliver() {
        return fragment.isAdded();
    }

    @Override protected void onResponse(ApiResult result, GetUserTasksResponse response) {
        if (result.isSucceed()) {
            // The end time of this page becomes the cursor for loading the next page.
            fragment.nextCursor = response.getEndTime();
            fragment.listView.setVisibility(View.VISIBLE);
            // The adapter is cleared before adding, so a repeated load replaces the rows rather
            // than appending them.
            fragment.taskAdapter.clear();
            fragment.taskAdapter.addAll(response.getTasks());
            fragment.taskAdapter.notifyDataSetChanged();
            fragment.lastRefreshTime = System.currentTimeMillis();
            EventBus.getDefault().post(new TopicTableChangeEvent(ChangeAction.ADD, response.getTasks()));
            fragment.progressBar.setVisibility(View.GONE);
            fragment.pendingRefresh = true;

            // The footer is shown when the server reports no remaining tasks. Otherwise it is left
            // as it was.
            if (response.getRemainCount() <= 0) {
                fragment.setFooterVisible(true);
            }
        } else {
            fragment.listView.setVisibility(View.VISIBLE);
            fragment.progressBar.setVisibility(View.GONE);
            Toast.makeText(fragment.getActivity(), R.string.get_task_list_failed, Toast.LENGTH_SHORT).show();
            AppLogger.reportEvent("MyTaskFragment", result.describe());
        }
    }

    /**
     * Runs for both outcomes. The list is null-checked, and the mode goes back to pull-from-start.
     */
    @Override protected void onFinish() {
        if (fragment.listView != null) {
            fragment.listView.onRefreshComplete();
            fragment.listView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        fragment.loadingMore = false;
    }
}
