package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.model.Post;

class ReplyClickListener implements View.OnClickListener {
    private Post comment;
    final TaskActivity activity;

    public ReplyClickListener(TaskActivity activity, Post comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        // Tapping your own reply opens the comment menu. Any other reply starts a reply addressed
        // to its author's display name.
        if (comment.getAuthor().getId() == AccountManager.getInstance().getId()) {
            activity.showCommentMenu(comment);
            return;
        }

        long id = comment.getId();
        String str = "回复" + comment.getAuthor().getDisplayName();
        activity.replyComment(id, str);
    }
}
