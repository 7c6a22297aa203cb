/*
 * Forwards onCancel to the cancel method of the PublishTopicHelper passed in, like
 * PublishCommentCancelListener does for comments; the activity is only stored.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.helper.PublishTopicHelper;
import com.ellerio.xiaokanban.views.ActionFinishCallback;

class TopicCancelListener implements ActionFinishCallback {
    final PublishTopicActivity activity;
    final PublishTopicHelper callback;

    TopicCancelListener(PublishTopicActivity activity, PublishTopicHelper callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onCancel() {
        this.callback.cancel();
    }
}
