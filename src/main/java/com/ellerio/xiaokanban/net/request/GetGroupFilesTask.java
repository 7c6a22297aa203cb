/*
 * Holds a group id, a time window and a count, and turns them into a GetGroupFilesRequest bound to
 * the listener when the base builder asks.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;

import lombok.NonNull;

public class GetGroupFilesTask extends RequestBuilder {
    private long groupId;
    private long beginTime;
    private long endTime;
    private long count;

    public GetGroupFilesTask(@NonNull GetGroupFilesListener listener,
                             long groupId,
                             long beginTime,
                             long endTime,
                             long count) {
        super(listener);
        this.groupId = groupId;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.count = count;
    }

    /**
     * No precondition is checked, so the builder is ready once constructed.
     */
    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected BaseRequest createRequest() {
        return newRequest();
    }

    /**
     * Arguments follow the request constructor's order: listener, group, begin time, end time,
     * count.
     */
    protected GetGroupFilesRequest newRequest() {
        return new GetGroupFilesRequest(listener,
                groupId,
                beginTime, endTime,
                count);
    }
}
