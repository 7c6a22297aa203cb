package com.ellerio.xiaokanban.activities;

import android.widget.LinearLayout;

import com.ellerio.xiaokanban.model.Post;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class TaskGroup {
    LinearLayout container;
    Post comment;
    /**
     * Starts as the shared immutable empty list. addReply swaps in an ArrayList before the first
     * add.
     */
    List<Post> replies = Collections.emptyList();

    public TaskGroup(Post comment) {
        this.comment = comment;
    }

    public void addReply(Post reply) {
        if (replies.isEmpty()) {
            replies = new ArrayList<>(1);
        }
        replies.add(reply);
    }
}
