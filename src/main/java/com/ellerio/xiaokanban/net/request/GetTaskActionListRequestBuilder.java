/*
 * Wraps a task id and listener into a GetTaskActionListRequest. isReady is unconditionally true,
 * so the id is not range-checked.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.RequestBuilder;

import lombok.NonNull;

public class GetTaskActionListRequestBuilder extends RequestBuilder {

    private long taskId;

    /**
     * Listener comes before taskId here, the reverse of the request constructor.
     */
    public GetTaskActionListRequestBuilder(@NonNull GetTaskActionListListener listener, long taskId) {
        super(listener);
        this.taskId = taskId;
    }

    @Override
    protected GetTaskActionListRequest createRequest() {
        return new GetTaskActionListRequest(taskId, listener);
    }

    @Override
    protected boolean isReady() {
        return true;
    }
}
