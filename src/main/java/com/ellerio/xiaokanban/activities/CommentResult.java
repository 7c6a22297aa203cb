/*
 * Carries the task and the post from a published comment; PublishCommentCallback fills both
 * package-private fields before returning it.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.model.Post;
import com.ellerio.xiaokanban.model.Task;

public class CommentResult {
    Task task;
    Post detail;

    CommentResult() {
    }

    public Task getTask() {
        return this.task;
    }

    public Post getDetail() {
        return this.detail;
    }
}
