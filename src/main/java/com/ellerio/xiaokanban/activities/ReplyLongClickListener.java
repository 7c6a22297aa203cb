package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.ellerio.xiaokanban.model.Post;

class ReplyLongClickListener implements View.OnLongClickListener {
    private Post task;
    final TaskActivity activity;

    public ReplyLongClickListener(TaskActivity activity, Post task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public boolean onLongClick(View view) {
        activity.showCommentMenu(task);
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
