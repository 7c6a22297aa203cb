/*
 * Opens the task screen's reply flow for a comment on the task as a whole, passing a fixed prompt
 * string as the hint.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class CommentClickListener implements View.OnClickListener {
    final TaskActivity activity;

    CommentClickListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // -1：不针对具体某条帖子
        activity.replyComment(-1L, "\u5199\u4e0b\u4f60\u7684\u8bc4\u8bba");
    }
}
