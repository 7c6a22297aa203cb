/*
 * Feeds touches on the result title to a GestureDetector so DoubleTapScrollListener can spot
 * double taps. It returns false so the title's own touch handling still runs.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ResultTitleTouchListener implements View.OnTouchListener {
    final SearchInGroupResultFragment fragment;
    final GestureDetector detector;

    ResultTitleTouchListener(SearchInGroupResultFragment fragment, GestureDetector detector) {
        this.fragment = fragment;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        return false;
    }
}
