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
        // Auto-scroll is enabled only if it is not already on; then both the row and its
        // tv_content are touched.
        if (!activity.isAutoScroll(view)) {
            activity.enableAutoScroll(view);
        }

        activity.touch(view);
        activity.touch(view.findViewById(R.id.tv_content));
    }
}
