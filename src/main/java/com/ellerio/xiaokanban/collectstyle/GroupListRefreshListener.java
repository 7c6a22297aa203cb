/*
 * Pull-to-refresh handler for the group list: it clears the fragment's loading flag first and then
 * calls loadGroups.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 列表下拉更新
 */
class GroupListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final GroupListFragment fragment;

    GroupListRefreshListener(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> target) {
        fragment.loading = false;
        fragment.loadGroups();
    }
}
