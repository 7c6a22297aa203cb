/*
 * Completes a task creation from PublishTopicActivity. Unless the activity is finishing, it
 * dismisses the loading dialog, then shows a failure toast or returns the created task in a
 * TopicCreateResult and finishes.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.net.ApiResultCode;
import com.ellerio.xiaokanban.helper.PublishTopicCallback;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.views.LoadingDialog;

class TopicCreateCallback implements PublishTopicCallback {
    final PublishTopicActivity activity;
    final LoadingDialog loadingDialog;

    TopicCreateCallback(PublishTopicActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    public void onResult(Boolean success, ApiResultCode code, Task task) {
        if (!this.activity.isFinishing()) {
            this.loadingDialog.dismiss();
            if (!success.booleanValue()) {
                // The failure text depends on the assignee: without one it reports a failed new
                // item, with one a failed new task.
                this.activity.showToast(this.activity.assignee == null ? "新建事项失败" : "新建任务失败");
            } else {
                TopicCreateResult result = new TopicCreateResult();
                result.task = task;
                // -1 is the value of Activity.RESULT_OK.
                this.activity.setResultWithData(-1, result);
                this.activity.finish();
            }

        }
    }
}
