/*
 * Refreshes the group list when run. If the activity is not resumed it only sets pendingRefresh,
 * and it does nothing before the adapter exists.
 */
package com.ellerio.xiaokanban.activities;

class GroupsRefreshRunnable implements Runnable {
    final MyGroupsActivity activity;

    GroupsRefreshRunnable(MyGroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.groupAdapter != null) {
            if (activity.resumed) {
                activity.refreshGroups();
            } else {
                activity.pendingRefresh = true;
            }
        }
    }
}
