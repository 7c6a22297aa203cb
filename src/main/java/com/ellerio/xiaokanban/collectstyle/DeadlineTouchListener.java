/*
 * Forwards each touch on the deadline text view to a GestureDetector so DeadlineTapListener can
 * pick out single taps. It returns false so the view's own touch handling still runs.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class DeadlineTouchListener implements View.OnTouchListener {
    final SearchInGroupConditionFragment fragment;
    final GestureDetector detector;

    DeadlineTouchListener(SearchInGroupConditionFragment fragment, GestureDetector detector) {
        this.fragment = fragment;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        return false;
    }
}
