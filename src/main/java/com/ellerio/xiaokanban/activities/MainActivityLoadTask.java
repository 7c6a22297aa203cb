/*
 * Runnable that defers MainActivity.fetchUserInfo until it is posted or executed.
 */
package com.ellerio.xiaokanban.activities;

class MainActivityLoadTask implements Runnable {
    final MainActivity activity;

    MainActivityLoadTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void run() {
        this.activity.fetchUserInfo();
    }
}
