/*
 * Scrolls the result list back to its first row when the title is double-tapped, working on the
 * ListView inside the pull-to-refresh wrapper. ResultTitleTouchListener feeds it the touch events.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

class DoubleTapScrollListener extends GestureDetector.SimpleOnGestureListener {
    final SearchInGroupResultFragment fragment;

    DoubleTapScrollListener(SearchInGroupResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        ListView listView = fragment.listView.getRefreshableView();
        listView.smoothScrollToPositionFromTop(0, 0);
        return super.onDoubleTap(e);
    }
}
