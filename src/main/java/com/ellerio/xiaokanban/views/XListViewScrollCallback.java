package com.ellerio.xiaokanban.views;

import android.view.View;
import android.widget.AbsListView;

/**
 * A scroll listener that is also told while the header or footer of an XListView moves.
 */
public interface XListViewScrollCallback extends AbsListView.OnScrollListener {
    void onScrolling(View view);
}
