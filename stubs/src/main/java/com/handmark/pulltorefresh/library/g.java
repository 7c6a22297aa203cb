package com.handmark.pulltorefresh.library;

import android.view.View;

/**
 * Stand-in for the PullToRefresh library (not served): the scrambled name of PullToRefreshBase as
 * the app's code refers to it. j() = onRefreshComplete(), k() = setRefreshing().
 */
public interface g<T extends View> {

    T getRefreshableView();

    void j();

    void k();
}
