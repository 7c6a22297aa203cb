/*
 * Handles the reply to the first-page request sent by GroupTaskFragment.loadFirstPage(). A success
 * replaces the adapter's tasks, and a failure shows a toast and logs the result. In both cases
 * onFinish() hides the progress bar, ends the pull-to-refresh and marks the first load as done.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;
import android.widget.Toast;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.GetGroupTasksListener;
import com.ellerio.xiaokanban.net.request.GroupTasksResponse;
import com.ellerio.xiaokanban.utils.AppLogger;

import java.util.List;

class FirstPageCallback extends GetGroupTasksListener{
    final GroupTaskFragment fragment;

    FirstPageCallback(GroupTaskFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    protected boolean shouldDeliver() {
        // Delivery is gated on isAdded().
        return fragment.isAdded();
    }

    @Override
    protected void onResponse(ApiResult result, GroupTasksResponse data) {
        if (!result.isSucceed()) {
            Toast.makeText(fragment.getActivity(), R.string.get_task_list_failed, Toast.LENGTH_SHORT).show();
            AppLogger.reportEvent("GroupTaskFragment", result.describe());
        } else {
            List<Task> tasks = data.getTaskList();
            // Clearing before adding makes a pull-down refresh replace the list instead of
            // appending to it.
            fragment.adapter.clear();
            fragment.adapter.addAll(tasks);
            fragment.adapter.notifyDataSetChanged();

            // A remaining count of zero or less means there are no more pages; showFooter(true)
            // sets noMoreData, which makes loadNextPage() return early.
            if (data.getRemainCount() <= 0) {
                fragment.showFooter(true);
            }
        }
    }

    @Override
    protected void onFinish() {
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.GONE);
        }
        if (fragment.listView != null) {
            fragment.listView.onRefreshComplete();
            fragment.listView.setVisibility(View.VISIBLE);
        }
        // Set whether the request succeeded or failed, so bindViews() shows the list at once when
        // the view is rebuilt.
        fragment.initialLoadDone = true;
    }
}
