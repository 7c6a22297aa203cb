package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.model.Group;

/**
 * Publishes the pending topic to the chosen group. Cancelling drops the pending topic.
 */
class MainActivityCallback extends GroupCallback {
    final MainActivity activity;

    MainActivityCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onSelected(Group group) {
        activity.publishPendingTopic(group.getId());
    }

    public void onCancel() {
        com.ellerio.xiaokanban.Navigator.getInstance().clearPending();
    }
}
