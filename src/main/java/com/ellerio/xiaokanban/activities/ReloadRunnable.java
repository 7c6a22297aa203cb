/*
 * Posted work that reloads the current task by calling loadTask(true).
 */
package com.ellerio.xiaokanban.activities;

class ReloadRunnable implements Runnable {
    final TaskActivity activity;

    ReloadRunnable(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadTask(true);
    }
}
