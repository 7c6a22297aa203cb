/*
 * Turns a single tap reported by a GestureDetector into opening the category picker.
 * CategoryTouchListener feeds it the touch events from the category strip.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.GestureDetector;
import android.view.MotionEvent;

class CategoryTapListener extends GestureDetector.SimpleOnGestureListener {
    final SearchInGroupConditionFragment fragment;

    CategoryTapListener(SearchInGroupConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        fragment.openCategoryPicker();
        return super.onSingleTapUp(e);
    }
}
