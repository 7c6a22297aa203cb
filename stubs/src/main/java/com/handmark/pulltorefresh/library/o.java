package com.handmark.pulltorefresh.library;

import android.view.View;

/**
 * Stand-in for the PullToRefresh library (not served): the scrambled name of
 * PullToRefreshBase.OnRefreshListener. a(g) = onRefresh(refreshView).
 */
public interface o<V extends View> {
    void a(g<V> refreshView);
}
