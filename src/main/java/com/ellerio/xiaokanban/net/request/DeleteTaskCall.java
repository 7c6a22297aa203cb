/*
 * Request builder for deleting a task by id. isReady always returns true, and createRequest wraps
 * the id and listener into a DeleteTaskRequest.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;

import lombok.NonNull;

public class DeleteTaskCall extends RequestBuilder {
    private long taskId;

    public DeleteTaskCall(long taskId, @NonNull DeleteTaskListener listener) {
        super(listener);
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        // There is no range check, so the id is sent as given.
        this.taskId = taskId;
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected BaseRequest createRequest() {
        return createDeleteTaskRequest();
    }

    protected DeleteTaskRequest createDeleteTaskRequest() {
        return new DeleteTaskRequest(taskId, listener);
    }
}
