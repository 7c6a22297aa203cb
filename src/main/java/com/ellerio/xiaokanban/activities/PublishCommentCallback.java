/*
 * Finishes a comment publish for PublishCommentActivity: it dismisses the loading dialog, then
 * either shows a failure toast or returns the task and post in a CommentResult and finishes.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.net.ApiResultCode;
import com.ellerio.xiaokanban.helper.OnCommentPublishedListener;
import com.ellerio.xiaokanban.model.Post;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.views.LoadingDialog;

class PublishCommentCallback implements OnCommentPublishedListener {
    final PublishCommentActivity activity;
    final LoadingDialog loadingDialog;

    PublishCommentCallback(PublishCommentActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    public void onResult(Boolean success, ApiResultCode code, Task task, Post post) {
        // Nothing happens when the activity is already finishing, not even dismissing the dialog.
        if (!this.activity.isFinishing()) {
            this.loadingDialog.dismiss();
            String message;
            if (!success.booleanValue()) {
                message = "发表评论失败";
                // Only TASK_ALREADY_DELETED gets its own message; every other code keeps the
                // generic failure text.
                switch (code) {
                    case TASK_ALREADY_DELETED:
                        message = "发表评论失败，任务已经被删除";
                        break;
                    default:
                        break;
                }

                this.activity.showToast(message);
            } else {
                CommentResult result = new CommentResult();
                result.task = task;
                result.detail = post;
                // -1 is the value of Activity.RESULT_OK.
                this.activity.setResultWithData(-1, result);
                this.activity.finish();
            }

        }
    }
}
