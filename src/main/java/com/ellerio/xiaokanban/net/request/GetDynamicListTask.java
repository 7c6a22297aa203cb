/*
 * Holds the end time and count for an activity-page request. When the base builder asks for a
 * request, it turns them into a GetDynamicListRequest bound to the listener.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;

import lombok.NonNull;

public class GetDynamicListTask extends RequestBuilder {
    private long endTime;
    private long count;

    public GetDynamicListTask(@NonNull GetDynamicListListener listener,
                              long endTime,
                              long count) {
        super(listener);
        this.endTime = endTime;
        this.count = count;
    }

    /**
     * No precondition is checked, so the builder is ready as soon as it is constructed.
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
     * Passes the stored values through in the order the request constructor declares them.
     */
    protected GetDynamicListRequest newRequest() {
        return new GetDynamicListRequest(listener,
                endTime,
                count);
    }
}
