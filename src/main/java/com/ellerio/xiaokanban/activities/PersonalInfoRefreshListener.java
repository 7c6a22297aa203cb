/*
 * Loads more tasks when the last list item becomes visible, first showing the refresh indicator at
 * the list end.
 */
package com.ellerio.xiaokanban.activities;

class PersonalInfoRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {
    final PersonalInfoActivity activity;

    PersonalInfoRefreshListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    public void onLastItemVisible() {
        // Skips the load while one is already running or the footer is shown, so repeated scroll
        // callbacks don't start another load.
        if (!this.activity.loading && !this.activity.footerShown) {
            this.activity.loadType = 1;
            // Switches the list to end mode and shows the refreshing view there before loadTasks
            // runs.
            this.activity.listView.setCurrentMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
            this.activity.listView.setShowViewWhileRefreshing(true);
            this.activity.listView.setRefreshing(true);
            this.activity.loadTasks(false);
        }
    }
}
