package com.handmark.pulltorefresh.library;

/**
 * Stand-in for the PullToRefresh library (not served): the scrambled name of
 * PullToRefreshBase.OnLastItemVisibleListener. a() = onLastItemVisible().
 */
public interface m {
    void a();
}
