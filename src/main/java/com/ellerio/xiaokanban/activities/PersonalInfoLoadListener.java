/*
 * Bridges the pull-to-refresh library's two-direction callback to PersonalInfoActivity, which owns
 * the list state.
 */
package com.ellerio.xiaokanban.activities;

import android.widget.ListView;

/**
 * Pull listener that sets loadType 2 and loads. Its onPullUpToRefresh callback does nothing.
 */
class PersonalInfoLoadListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {
    final PersonalInfoActivity activity;

    PersonalInfoLoadListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
        // Sets the shared loadType before loading; PersonalInfoRefreshListener writes 1 to the
        // same field for its end-of-list load.
        this.activity.loadType = 2;
        this.activity.loadTasks(false);
    }

    public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
    }
}
