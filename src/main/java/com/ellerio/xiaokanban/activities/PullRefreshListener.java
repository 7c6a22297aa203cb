/*
 * Reloads the task when the scroll view is pulled to refresh, calling loadTask with false, whereas
 * ReloadRunnable passes true.
 */
package com.ellerio.xiaokanban.activities;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final TaskActivity activity;

    PullRefreshListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        activity.loadTask(false);
    }
}
