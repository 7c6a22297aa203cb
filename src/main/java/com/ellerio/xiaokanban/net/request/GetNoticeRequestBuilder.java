/*
 * Builds a GetNoticeRequest from the listener alone. With no parameters to check, isReady always
 * returns true.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.RequestBuilder;

import lombok.NonNull;

public class GetNoticeRequestBuilder extends RequestBuilder {

    /*
     * @param listener 结果回调
     */
    public GetNoticeRequestBuilder(@NonNull GetNoticeListener listener) {
        super(listener);

    }

    @Override
    protected GetNoticeRequest createRequest() {
        return new GetNoticeRequest(listener);
    }

    @Override
    protected boolean isReady() {
        return true;
    }
}
