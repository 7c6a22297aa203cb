/*
 * Applies a page of group files to GroupFilesActivity. Whatever the outcome, it first resets the
 * loading flag and the refresh animations. On success it replaces the list when refreshing or
 * appends to it when loading more, and updates the footer that marks the end of data. A failure
 * shows a toast with the error code and leaves the files unchanged.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.GetGroupFilesListener;
import com.ellerio.xiaokanban.net.request.GroupFilesResponse;

/**
 * 看板文件列表获取回调
 */
class GroupFilesLoadCallback extends GetGroupFilesListener {

    final GroupFilesActivity activity;
    final boolean refresh; //是否是刷新
    final boolean initialLoad; //是否是第一次获取数据

    GroupFilesLoadCallback(GroupFilesActivity activity, boolean refresh, boolean initialLoad) {
        this.activity = activity;
        this.refresh = refresh;
        this.initialLoad = initialLoad;
    }

    @Override
    public boolean shouldDeliver() {
        return !activity.isFinishing();
    }

    @Override
    public void onResponse(ApiResult result, GroupFilesResponse response) {
        // Cleared before anything else so that GroupFilesRefreshListener can request the next page
        // again, even after a failure.
        activity.loadingMore = false;

        //关闭可能的下拉刷新和加载更多动画
        activity.listView.onRefreshComplete();
        //加载更多结束后
        if (!refresh) {
            //重新允许下拉刷新文件列表
            activity.listView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        if (initialLoad) {
            //移除加载状态显示界面
            activity.listView.setEmptyView(activity.findViewById(R.id.empty_view));
            activity.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        }

        if (!result.isSucceed()) {
            activity.showToast("获取文件列表失败，错误码：" + result.getCode().getCode());
            return;
        }
        // A remaining count of 0 or less shows the footer, which also stops
        // GroupFilesRefreshListener from loading more.
        activity.setFooterVisible(response.getRemainCount() <= 0);
        if (refresh) {
            activity.files.clear();
        }
        activity.files.addAll(response.getFileList());
        activity.adapter.notifyDataSetChanged();
    }
}
