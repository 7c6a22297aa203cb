/*
 * Holds the group and task ids given at construction and hands them, with the listener, to a new
 * CopyTaskRequest. isReady is always true, so no id is checked here, including zero or negative
 * values.
 */
package com.ellerio.xiaokanban.net.request;

import lombok.NonNull;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;

public class CopyTaskRequestBuilder extends RequestBuilder {
    private long groupId;
    private long taskId;
    public CopyTaskRequestBuilder(long groupId,
                                  long taskId,
                                  @NonNull CopyTaskListener listener) {
        super(listener);
        this.groupId = groupId;
        this.taskId = taskId;
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected BaseRequest createRequest() {
        return createCopyTaskRequest();
    }

    protected CopyTaskRequest createCopyTaskRequest() {
        return new CopyTaskRequest(groupId, taskId, listener);
    }
}
