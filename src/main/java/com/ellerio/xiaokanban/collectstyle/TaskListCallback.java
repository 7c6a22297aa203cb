/*
 * Appends a load-more page to MyTaskFragment's list. A failure shows a toast and is logged. A
 * success stores the page's end time as the next cursor and adds the tasks. onFinish stops the
 * refresh indicator and clears loadingMore.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.widget.Toast;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.GetUserTasksListener;
import com.ellerio.xiaokanban.net.request.GetUserTasksResponse;
import com.ellerio.xiaokanban.utils.AppLogger;

import java.util.List;

class TaskListCallback extends GetUserTasksListener {

    final MyTaskFragment fragment;

    TaskListCallback(MyTaskFragment theBringer) {
        fragment = theBringer;
    }

    @Override
    protected boolean shouldDeliver() {
        return fragment.isAdded();
    }

    @Override
    protected void onResponse(ApiResult result, GetUserTasksResponse response) {
        if (!result.isSucceed()) {
            Toast.makeText(fragment.getActivity(), R.string.get_task_list_failed, Toast.LENGTH_SHORT).show();
            AppLogger.reportEvent("MyTaskFragment", result.describe());
        }
        else {
            fragment.nextCursor = response.getEndTime();
            List<com.ellerio.xiaokanban.model.Task> tasks = response.getTasks();
            fragment.taskAdapter.addAll(tasks);
            fragment.taskAdapter.notifyDataSetChanged();
            // A remaining count of zero or less marks the end; the footer it shows blocks further
            // loadMoreTasks calls.
            if (response.getRemainCount() <= 0) {
                fragment.setFooterVisible(true);
            }
        }
    }

    @Override
    protected void onFinish() {
        // listView is null after onDestroyView, so the view reset is skipped, yet loadingMore is
        // still cleared.
        if (null != fragment.listView) {
            fragment.listView.onRefreshComplete();
            fragment.listView.setCurrentMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
        }
        fragment.loadingMore = false;
    }
}
