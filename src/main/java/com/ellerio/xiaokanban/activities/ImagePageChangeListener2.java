package com.ellerio.xiaokanban.activities;

import android.support.v4.view.cc;

class ImagePageChangeListener2 implements cc {
    final ShowSelectedImagesActivity activity;

    ImagePageChangeListener2(ShowSelectedImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(int state) {
    }

    @Override
    public void a(int arg0, float arg1, int arg2) {
    }

    @Override
    public void a(int position) {
        // Stores the position and shows a 1-based counter, e.g. position 2 of 5 items gives "3/5".
        this.activity.currentPosition = position;
        activity.actionBar.setTitle(
                activity.currentPosition + 1 + "/" + activity.selectionState.items.size());
    }
}
