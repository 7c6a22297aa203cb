/*
 * Stores the message query values and passes them, with the listener, to a new
 * GetMessageListRequest in the request's argument order. isReady always returns true because every
 * value is a primitive.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.RequestBuilder;

import lombok.NonNull;

public class GetMessageListRequestBuilder extends RequestBuilder {

    private long type; // 消息类型
    private long beginTime;
    private long endTime;
    private long count; // 数量

    public GetMessageListRequestBuilder(@NonNull GetMessageListListener listener,
                                        long beginTime, long endTime, long type, long count) {
        super(listener);
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.type = type;
        this.count = count;
    }

    @Override
    protected GetMessageListRequest createRequest() {
        return new GetMessageListRequest(listener, beginTime, endTime, type, count);
    }

    @Override
    protected boolean isReady() {
        // Nothing checks count or whether beginTime precedes endTime, so any values are sent as
        // given.
        return true;
    }
}
