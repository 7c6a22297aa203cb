/*
 * Holds the created comment and the returned task; a valid response has both set.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.model.Post;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.net.ResponseData;

public class CreateCommentResponse extends ResponseData {
    Post comment;
    Task task;

    public Post getComment() {
        return comment;
    }

    public Task getTask() {
        return task;
    }
}
