package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.cache.GroupChangeEvent;

class FilterRunnable implements Runnable {
    final TaskActivity activity;
    final Object filter;

    FilterRunnable(TaskActivity activity, Object filter) {
        this.activity = activity;
        this.filter = filter;
    }

    @Override
    public void run() {
        // filter must be a GroupChangeEvent or the cast throws. The screen refreshes only when a
        // group is loaded and the event matches its id.
        if (activity.mGroup != null && ((GroupChangeEvent) filter).matches(activity.mGroup.getId())) {
            activity.refreshViews();
        }
    }
}
