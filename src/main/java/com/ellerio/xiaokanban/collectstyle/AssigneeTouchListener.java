/*
 * Forwards each touch on the assignee strip to a GestureDetector so AssigneeTapListener can pick
 * out single taps. It returns false so the strip's own touch handling, such as scrolling, still
 * runs.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class AssigneeTouchListener implements View.OnTouchListener {
    final SearchInGroupConditionFragment fragment;
    final GestureDetector detector;

    AssigneeTouchListener(SearchInGroupConditionFragment fragment, GestureDetector detector) {
        this.fragment = fragment;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        return false;
    }
}
