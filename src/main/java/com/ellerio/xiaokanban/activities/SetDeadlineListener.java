/*
 * When a deadline is picked, a cancelable loading dialog is shown and an update request is queued
 * that sets only the current task's deadline. SetDeadlineCallback handles the reply.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.UpdateTaskBuilder;
import com.ellerio.xiaokanban.views.LoadingDialog;
import com.ellerio.xiaokanban.views.OnDeadlineListener;

class SetDeadlineListener implements OnDeadlineListener {
    final TaskActivity activity;

    SetDeadlineListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeadlineSet(Object view, long datetime) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setMessage(activity.getString(R.string.processing));
        dialog.setCancelable(true);
        dialog.show();

        SetDeadlineCallback callback = new SetDeadlineCallback(this, dialog);
        UpdateTaskBuilder builder = new UpdateTaskBuilder(activity.mTask.getId(), callback)
                .setDeadline(Long.valueOf(datetime));
        RequestManager.getInstance().add(this, builder.execute());
    }
}
