/*
 * Turns a single tap reported by a GestureDetector into opening the label picker.
 * LabelTouchListener feeds it the touch events from the label strip.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.GestureDetector;
import android.view.MotionEvent;

class LabelTapListener extends GestureDetector.SimpleOnGestureListener {
    final SearchInGroupConditionFragment fragment;

    LabelTapListener(SearchInGroupConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        fragment.openLabelPicker();
        return super.onSingleTapUp(e);
    }
}
