/*
 * Two callbacks: one asks for a refresh, the other for more items.
 */
package com.ellerio.xiaokanban.views;

public interface XListViewListener {
    void onRefresh();

    void onLoadMore();
}
