/*
 * Cancelling the action finishes the TaskActivity this listener was built with, which closes the
 * task screen.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.views.ActionFinishCallback;

class FinishListener implements ActionFinishCallback {
    final TaskActivity activity;

    FinishListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
