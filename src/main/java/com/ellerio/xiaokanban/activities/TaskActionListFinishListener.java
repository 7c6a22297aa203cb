package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.net.RequestManager;

/**
 * On cancel, drops every pending request registered under the action-list activity, then finishes
 * that activity.
 */
class TaskActionListFinishListener implements com.ellerio.xiaokanban.views.ActionFinishCallback {
    final TaskActionListActivity activity;

    TaskActionListFinishListener(TaskActionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        RequestManager.getInstance().cancelAll(activity);
        activity.finish();
    }
}
