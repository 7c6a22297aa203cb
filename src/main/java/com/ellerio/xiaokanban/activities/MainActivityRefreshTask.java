/*
 * Runnable that calls MainActivity.dispatchPendingAction when run, so the call can be posted or
 * delayed.
 */
package com.ellerio.xiaokanban.activities;

class MainActivityRefreshTask implements Runnable {
    final MainActivity activity;

    MainActivityRefreshTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void run() {
        this.activity.dispatchPendingAction();
    }
}
