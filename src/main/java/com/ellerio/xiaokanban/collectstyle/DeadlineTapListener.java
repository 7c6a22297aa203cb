/*
 * Turns a single tap reported by a GestureDetector into opening the deadline picker.
 * DeadlineTouchListener feeds it the touch events from the deadline text view.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DeadlineTapListener extends GestureDetector.SimpleOnGestureListener {
    final SearchInGroupConditionFragment fragment;

    DeadlineTapListener(SearchInGroupConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        fragment.openDeadlinePicker();
        return super.onSingleTapUp(e);
    }
}
