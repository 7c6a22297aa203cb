/*
 * Pulling down requests 30 files from cursor Long.MAX_VALUE, the newest end of the list. Pulling
 * up is left empty, while GroupFilesRefreshListener loads more once the last item shows.
 */
package com.ellerio.xiaokanban.activities;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 看板文件下拉列表获取最新列表回调
 */
class GroupFilesPullListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final GroupFilesActivity activity;

    GroupFilesPullListener(GroupFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadFiles(0, Long.MAX_VALUE, 30L, true, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
