/*
 * Runnable wrapper around StartActivity.showLoginButtons, so that call can be handed to anything
 * that runs a Runnable.
 */
package com.ellerio.xiaokanban.activities;

class DelayedStartRunnable implements Runnable {
    final StartActivity activity;

    DelayedStartRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showLoginButtons();
    }
}
