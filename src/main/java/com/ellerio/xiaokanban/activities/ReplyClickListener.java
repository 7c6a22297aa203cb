package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.model.Post;

class ReplyClickListener implements View.OnClickListener {
    private Post task;
    final TaskActivity activity;

    public ReplyClickListener(TaskActivity activity, Post task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        // Tapping your own reply opens the comment menu. Any other reply starts a reply addressed
        // to its author's display name.
        if (task.getAuthor().getId() == AccountManager.getInstance().getId()) {
            activity.showCommentMenu(task);
            return;
        }

        TaskActivity activity1 = activity;
        long id = task.getId();
        String str = "回复" + task.getAuthor().getDisplayName();
        activity1.replyComment(id, str);
    }
}
