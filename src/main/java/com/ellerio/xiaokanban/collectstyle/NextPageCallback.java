/*
 * Handles the reply to a next-page request from GroupTaskFragment.loadNextPage(). A success
 * appends the tasks after those already listed, and a failure shows a toast and is logged.
 * onFinish() ends the bottom loading indicator, restores pull-from-start mode and clears
 * loadingMore so that another page can be requested.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.widget.Toast;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.GetGroupTasksListener;
import com.ellerio.xiaokanban.net.request.GroupTasksResponse;
import com.ellerio.xiaokanban.utils.AppLogger;

import java.util.List;

class NextPageCallback extends GetGroupTasksListener{
    final GroupTaskFragment fragment;

    NextPageCallback(GroupTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected boolean shouldDeliver() {
        // Only isAdded() is checked here; onFinish() still checks the list view for null, since it
        // can be gone while the fragment is added.
        return fragment.isAdded();
    }

    @Override
    protected void onResponse(ApiResult result, GroupTasksResponse data) {
        if (!result.isSucceed()) {
            Toast.makeText(fragment.getActivity(), R.string.get_task_list_failed, Toast.LENGTH_SHORT).show();
            AppLogger.reportEvent("GroupTaskFragment", result.describe());
        } else {
            List<Task> tasks = data.getTaskList();

            // 添加到尾部
            fragment.adapter.addAll(tasks);
            fragment.adapter.notifyDataSetChanged();

            // A remaining count of zero or less shows the footer and sets noMoreData, so later
            // last-item callbacks do nothing.
            if (data.getRemainCount() <= 0) {
                fragment.showFooter(true);
            }
        }
    }

    @Override
    protected void onFinish() {
        if (fragment.listView != null) {
            fragment.listView.onRefreshComplete();
            fragment.listView.setCurrentMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
        }
        fragment.loadingMore = false;
    }
}
