/*
 * Request builder for deleting one comment by id. It is always ready because the id is its only
 * input, and createRequest wraps the id and listener into a DeleteCommentRequest.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;

import lombok.NonNull;

public class DeleteCommentCall extends RequestBuilder {
    private long commentId;

    public DeleteCommentCall(long commentId, @NonNull DeleteCommentListener listener) {
        super(listener);
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        // Any id value, including zero or a negative one, is accepted as is.
        this.commentId = commentId;
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected BaseRequest createRequest() {
        return createDeleteCommentRequest();
    }

    protected DeleteCommentRequest createDeleteCommentRequest() {
        return new DeleteCommentRequest(commentId, listener);
    }
}
