/*
 * Forwards onCancel straight to the cancel method of the PublishCommentHelper given at
 * construction.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.helper.PublishCommentHelper;
import com.ellerio.xiaokanban.views.ActionFinishCallback;

class PublishCommentCancelListener implements ActionFinishCallback {
    final PublishCommentActivity activity;
    final PublishCommentHelper callback;

    PublishCommentCancelListener(PublishCommentActivity activity, PublishCommentHelper callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onCancel() {
        this.callback.cancel();
    }
}
