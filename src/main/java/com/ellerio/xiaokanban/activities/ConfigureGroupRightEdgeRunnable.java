/*
 * Stores categoryGrid's on-screen x position as gridPadding. It calls updateGridWidth under the
 * same test as the left-edge runnable, so whichever of the two measurements completes the pair
 * triggers the recalculation.
 */
package com.ellerio.xiaokanban.activities;

class ConfigureGroupRightEdgeRunnable implements Runnable {
    final ConfigureGroupActivity activity;

    ConfigureGroupRightEdgeRunnable(ConfigureGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final int[] position = new int[2];
        activity.categoryGrid.getLocationOnScreen(position);
        activity.gridPadding = position[0];
        if (activity.gridPadding > 0 && activity.screenWidth > activity.gridPadding) {
            activity.updateGridWidth();
        }
    }
}
