package com.handmark.pulltorefresh.library;

import android.view.View;

/**
 * Stand-in for the PullToRefresh library (not served): the scrambled name of
 * PullToRefreshBase.OnRefreshListener2. a(g) = onPullDownToRefresh, b(g) = onPullUpToRefresh.
 */
public interface p<V extends View> {
    void a(g<V> refreshView);

    void b(g<V> refreshView);
}
