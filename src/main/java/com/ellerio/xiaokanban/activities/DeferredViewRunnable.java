package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.ellerio.xiaokanban.R;

class DeferredViewRunnable implements Runnable {
    final TaskActivity activity;
    final View view;

    DeferredViewRunnable(TaskActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        // The row is scrolled to only if it is not fully visible; then both the row and its
        // tv_content flash.
        if (!activity.isViewFullyVisible(view)) {
            activity.scrollToView(view);
        }

        activity.flashBackground(view);
        activity.flashBackground(view.findViewById(R.id.tv_content));
    }
}
