package com.ellerio.xiaokanban.collectstyle;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.o;

/**
 * 列表下拉更新
 */
class GroupListRefreshListener implements o<ListView> {
    final GroupListFragment fragment;

    GroupListRefreshListener(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(g<ListView> target) {
        // Every pull sets loading back to false before calling loadGroups again.
        fragment.loading = false;
        fragment.loadGroups();
    }
}
