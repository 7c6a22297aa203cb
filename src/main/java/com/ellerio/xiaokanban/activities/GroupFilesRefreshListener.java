/*
 * Requests the next 30 files once the last row becomes visible, unless the footer shows that all
 * data is loaded or a load is already running.
 */
package com.ellerio.xiaokanban.activities;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 看板文件列表滑到底部时加载更多的监听器
 */
class GroupFilesRefreshListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final GroupFilesActivity activity;

    GroupFilesRefreshListener(GroupFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        //已经获取到所有数据或者正在加载更多时，不再请求后续数据
        if (activity.footerVisible || activity.loadingMore) {
            return;
        }
        long beginId = Long.MAX_VALUE;
        final int size = activity.files.size();
        if (0 != size) {
            // The cursor is the last file's timestamp minus one, so 1000 gives 999; with no files
            // it stays Long.MAX_VALUE.
            beginId = activity.files.get(size - 1).getTimestamp() - 1;
        }
        //显示底部的加载状态
        activity.listView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // PULL_FROM_END shows the footer spinner for this load; GroupFilesLoadCallback sets
        // PULL_FROM_START back.
        activity.listView.setShowViewWhileRefreshing(true);
        activity.listView.setRefreshing(true);
        activity.loadFiles(0, beginId, 30L, false, false);
    }
}
