/*
 * Creates a GetTaskDetailsRequest for one task id and listener. It is always ready, so the id is
 * not validated.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.RequestBuilder;

import lombok.NonNull;

public class GetTaskDetailsRequestBuilder extends RequestBuilder {

    private long taskId;

    /**
     * Takes the id, then the listener, the same order as the request constructor.
     */
    public GetTaskDetailsRequestBuilder(long taskId, @NonNull GetTaskDetailsListener listener) {
        super(listener);
        this.taskId = taskId;
    }

    @Override
    protected GetTaskDetailsRequest createRequest() {
        return new GetTaskDetailsRequest(taskId, listener);
    }

    @Override
    protected boolean isReady() {
        return true;
    }
}
