/*
 * Dispatches a choice from a comment's option dialog. Item 0 replies to the comment, and the
 * indices held in secondAction and thirdAction copy its text or delete it.
 */
package com.ellerio.xiaokanban.activities;

import android.content.DialogInterface;

import com.ellerio.xiaokanban.FileIconResolver;
import com.ellerio.xiaokanban.model.Post;

class DialogActionListener implements DialogInterface.OnClickListener {
    final TaskActivity activity;
    final Post topic;
    final String text;
    final int secondAction;
    final int thirdAction;

    DialogActionListener(TaskActivity activity, Post topic, String text, int secondAction,
                         int thirdAction) {
        this.activity = activity;
        this.topic = topic;
        this.text = text;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 is tested first, so if a passed action index is also 0, the reply wins. An index
        // matching no slot does nothing.
        if (which == 0) {
            activity.replyComment(topic.getId(), text);
        } else if (secondAction == which) {
            FileIconResolver.copyText(topic.getText(), activity);
        } else if (thirdAction == which) {
            activity.deleteComment(topic.getId());
        }
    }
}
