/*
 * Builds a GetGroupsRequest for the given listener; it takes no parameters and reports ready at
 * once.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;

import lombok.NonNull;

public class GetGroupsTask extends RequestBuilder {

    public GetGroupsTask(@NonNull GetGroupsListener listener) {
        super(listener);
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected BaseRequest createRequest() {
        return newRequest();
    }

    protected GetGroupsRequest newRequest() {
        return new GetGroupsRequest(listener);
    }
}
