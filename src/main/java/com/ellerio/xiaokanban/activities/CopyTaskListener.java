/*
 * When the user picks a group, the current task is copied into it. A cancelable loading dialog is
 * shown first, then a copy request is queued, and its CopyTaskCallback dismisses that dialog and
 * applies the result.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.CopyTaskRequestBuilder;
import com.ellerio.xiaokanban.views.LoadingDialog;

class CopyTaskListener extends GroupCallback {
    final TaskActivity activity;

    CopyTaskListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(Group data) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setMessage(activity.getString(R.string.processing));
        dialog.setCancelable(true);
        dialog.show();

        // The source id is read from mTask at selection time, so a later change to mTask does not
        // affect the request that is queued.
        long taskId = activity.mTask.getId();
        CopyTaskCallback callback = new CopyTaskCallback(this, dialog);
        long groupId = data.getId();
        CopyTaskRequestBuilder builder = new CopyTaskRequestBuilder(groupId, taskId, callback);
        RequestManager.getInstance().add(this, builder.execute());
    }
}
