/*
 * Handles the reply to a subscribe or unsubscribe request for the task. On failure it shows the
 * matching error toast, reports to the logger and sets the checkbox to the opposite of the
 * requested state. On success it shows the matching tip, sets the checkbox to the requested state,
 * hands the returned task to the activity and rebinds the subscription views. Replies are not
 * delivered once the screen is finishing.
 */
package com.ellerio.xiaokanban.activities;

import android.widget.CheckBox;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.SubscribeTaskListener;
import com.ellerio.xiaokanban.net.request.SubscribeTaskResponse;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.views.LoadingDialog;

class SubscribeCallback extends SubscribeTaskListener {
    final TaskActivity activity;
    final boolean subscribe;
    final CheckBox checkBox;
    final LoadingDialog loadingDialog;

    /**
     * 注意：此时若订阅则为true，若退订则为false。
     */
    SubscribeCallback(TaskActivity activity, boolean subscribe,
                      CheckBox checkBox, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.subscribe = subscribe;
        this.checkBox = checkBox;
        this.loadingDialog = loadingDialog;
    }

    @Override
    protected void onFinish() {
        loadingDialog.dismiss();
    }

    @Override
    public boolean shouldDeliver() {
        return !activity.isFinishing();
    }

    @Override
    public void onResponse(ApiResult apiResult, SubscribeTaskResponse response) {
        if (apiResult.isFailed()) {
            int errorMessageId = subscribe ? R.string.subscribe_failed :
                    R.string.unsubscribe_failed;
            activity.showToastRes(errorMessageId);
            AppLogger.reportEvent("TaskActivity", apiResult.describe());
            // Sets the box to the opposite of the request. For example, a failed subscribe (true)
            // leaves it unchecked.
            checkBox.setChecked(!subscribe);
        } else {
            int tipId = subscribe ? R.string.subscribe_succeed :
                    R.string.unsubscribe_succeed;
            activity.showToastRes(tipId);
            checkBox.setChecked(subscribe);
            // onTaskChanged runs first, so bindSubscriptions runs after the activity has received
            // the returned task.
            activity.onTaskChanged(response.getTask());
            activity.bindSubscriptions();
        }
    }
}
