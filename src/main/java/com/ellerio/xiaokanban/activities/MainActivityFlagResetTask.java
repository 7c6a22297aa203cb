/*
 * Runnable that sets MainActivity.exitPending back to false. The caller decides when it runs.
 */
package com.ellerio.xiaokanban.activities;

class MainActivityFlagResetTask implements Runnable {
    final MainActivity activity;

    MainActivityFlagResetTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void run() {
        this.activity.exitPending = false;
    }
}
