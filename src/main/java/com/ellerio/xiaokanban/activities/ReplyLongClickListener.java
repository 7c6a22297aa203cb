/*
 * A long press on a reply opens the comment menu for the reply this listener was built with.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.ellerio.xiaokanban.model.Post;

class ReplyLongClickListener implements View.OnLongClickListener {
    private Post comment;
    final TaskActivity activity;

    public ReplyLongClickListener(TaskActivity activity, Post comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public boolean onLongClick(View view) {
        activity.showCommentMenu(comment);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
