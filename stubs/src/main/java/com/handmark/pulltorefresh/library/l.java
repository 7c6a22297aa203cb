package com.handmark.pulltorefresh.library;

/**
 * Stand-in for the PullToRefresh library (not served): the scrambled name of PullToRefreshBase.Mode.
 */
public enum l {
    DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

    PullToRefreshBase.Mode toMode() {
        return PullToRefreshBase.Mode.valueOf(name());
    }
}
