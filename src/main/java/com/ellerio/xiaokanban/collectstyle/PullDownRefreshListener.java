/*
 * Pull-down handler for the task list. A pull down reloads the list in the current sort field. A
 * pull up does nothing here.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Reloads the list in the fragment's current sortField.
 */
class PullDownRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final MyTaskFragment fragment;

    PullDownRefreshListener(MyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.reloadTasks(fragment.sortField);
    }

    @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
