/*
 * Forwards each touch on the label strip to a GestureDetector so LabelTapListener can pick out
 * single taps. It returns false so the strip's own touch handling, such as scrolling, still runs.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class LabelTouchListener implements View.OnTouchListener {
    final SearchInGroupConditionFragment fragment;
    final GestureDetector detector;

    LabelTouchListener(SearchInGroupConditionFragment fragment, GestureDetector detector) {
        this.fragment = fragment;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        return false;
    }
}
