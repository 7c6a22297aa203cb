/*
 * Builder that always reports ready and creates a ClientPreloginRequest carrying only the listener
 * it was given, since that request takes no other input.
 */
package com.ellerio.xiaokanban.net.request;

import lombok.NonNull;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;

public class ClientPreloginRequestBuilder extends RequestBuilder {

    public ClientPreloginRequestBuilder(@NonNull ClientPreloginListener listener) {
        super(listener);
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected BaseRequest createRequest() {
        return createPreloginRequest();
    }

    protected ClientPreloginRequest createPreloginRequest() {
        return new ClientPreloginRequest(listener);
    }
}
