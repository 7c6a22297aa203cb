/*
 * Posted work that sets a stored drawable as a view's background when it runs, so the change can
 * be queued and applied later.
 */
package com.ellerio.xiaokanban.activities;

import android.graphics.drawable.Drawable;
import android.view.View;

class BackgroundRunnable implements Runnable {
    final TaskActivity activity;
    final View view;
    final Drawable drawable;

    BackgroundRunnable(TaskActivity activity, View view, Drawable drawable) {
        this.activity = activity;
        this.view = view;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        view.setBackground(drawable);
    }
}
