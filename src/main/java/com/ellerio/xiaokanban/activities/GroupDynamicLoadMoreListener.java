/*
 * Loads the next 20 dynamics when the list is pulled up; pull-down refresh does nothing here.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.views.XListViewListener;

/**
 * 看板动态列表上拉加载回调
 */
class GroupDynamicLoadMoreListener implements XListViewListener {
    final GroupDynamicActivity activity;

    GroupDynamicLoadMoreListener(GroupDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The cursor is the last item's id minus one, so 500 gives 499; an empty list starts from
        // Long.MAX_VALUE - 1.
        long maxId = activity.dynamics.size() != 0 ? activity.dynamics.get(activity.dynamics.size() - 1).getId() : Long.MAX_VALUE;
        activity.loadDynamics(maxId - 1, 20L, false);
    }
}
