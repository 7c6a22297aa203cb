package com.ellerio.xiaokanban.collectstyle;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.p;

/**
 * Reloads the list in the fragment's current sortField.
 */
class PullDownRefreshListener implements p<ListView> {

    final MyTaskFragment fragment;

    PullDownRefreshListener(MyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void a(g<ListView> refreshView) {
        fragment.reloadTasks(fragment.sortField);
    }

    @Override public void b(g<ListView> refreshView) {

    }
}
