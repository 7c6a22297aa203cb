package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.ellerio.xiaokanban.Account;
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
        // to its owner's display name.
        if (task.getOwner().getId() == Account.getInstance().getId()) {
            activity.showCommentMenu(task);
            return;
        }

        TaskActivity activity1 = activity;
        long id = task.getId();
        String str = "回复" + task.getOwner().getDisplayName();
        activity1.replyTo(id, str);
    }
}
