/*
 * Turns a single tap reported by a GestureDetector into opening the assignee picker.
 * AssigneeTouchListener feeds it the touch events from the assignee avatar strip.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.GestureDetector;
import android.view.MotionEvent;

class AssigneeTapListener extends GestureDetector.SimpleOnGestureListener {
    final SearchInGroupConditionFragment fragment;

    AssigneeTapListener(SearchInGroupConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        fragment.openAssigneePicker();
        return super.onSingleTapUp(e);
    }
}
