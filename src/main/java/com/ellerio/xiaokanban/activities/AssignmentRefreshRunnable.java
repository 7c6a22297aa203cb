/*
 * Posted work that asks the assignment list to redraw its current rows without changing the data.
 */
package com.ellerio.xiaokanban.activities;

class AssignmentRefreshRunnable implements Runnable {
    final MyAssignmentActivity activity;

    AssignmentRefreshRunnable(MyAssignmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.notifyDataSetChanged();
    }
}
