/*
 * Stores the end time and count, then creates a GetSubscriptionListRequest with them in the
 * request's count-first order. It is always ready.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.RequestBuilder;

import lombok.NonNull;

public class GetSubscriptionListRequestBuilder extends RequestBuilder {

    private long count;

    private long endTime;

    /**
     * endTime comes first here, the reverse of the request constructor.
     */
    public GetSubscriptionListRequestBuilder(long endTime, long count, @NonNull GetSubscriptionListListener listener) {
        super(listener);
        this.count = count;
        this.endTime = endTime;
    }

    @Override
    protected GetSubscriptionListRequest createRequest() {
        return new GetSubscriptionListRequest(count, endTime, listener);
    }

    @Override
    protected boolean isReady() {
        return true;
    }
}
