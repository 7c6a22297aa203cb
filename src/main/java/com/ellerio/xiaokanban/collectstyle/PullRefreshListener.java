package com.ellerio.xiaokanban.collectstyle;

import android.widget.ListView;

/**
 * a() reloads the first page, replacing the list and reopening paging; b() does nothing.
 */
class PullRefreshListener implements com.handmark.pulltorefresh.library.p<ListView>{
    final GroupTaskFragment fragment;

    PullRefreshListener(GroupTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.handmark.pulltorefresh.library.g<ListView> refreshView) {
        fragment.loadFirstPage();
    }

    @Override
    public void b(com.handmark.pulltorefresh.library.g<ListView> exampleRefreshView) {
    }
}
