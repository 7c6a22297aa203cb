/*
 * Stores rightListView's on-screen x position in the activity's screenWidth. It asks the activity
 * to recompute the grid width only when gridPadding is positive and screenWidth is larger.
 */
package com.ellerio.xiaokanban.activities;

class ConfigureGroupLeftEdgeRunnable implements Runnable {
    final ConfigureGroupActivity activity;

    ConfigureGroupLeftEdgeRunnable(ConfigureGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final int[] position = new int[2];
        activity.rightListView.getLocationOnScreen(position);
        activity.screenWidth = position[0];
        if (activity.gridPadding > 0 && activity.screenWidth > activity.gridPadding) {
            activity.updateGridWidth();
        }
    }
}
