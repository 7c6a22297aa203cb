/*
 * Always-ready builder that wraps its listener in a new UserLogoutRequest. The session to end
 * comes from the shared id that request's constructor reads.
 */
package com.ellerio.xiaokanban.net.request;

import lombok.NonNull;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;

public class UserLogoutRequestBuilder extends RequestBuilder {
    public UserLogoutRequestBuilder(@NonNull UserLogoutListener listener) {
        super(listener);
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected BaseRequest createRequest() {
        return createLogoutRequest();
    }

    protected UserLogoutRequest createLogoutRequest() {
        return new UserLogoutRequest(listener);
    }
}
