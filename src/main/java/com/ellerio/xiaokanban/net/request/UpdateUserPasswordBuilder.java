/*
 * Takes the current and new password at construction and builds an UpdateUserPasswordRequest with
 * both.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;

import lombok.NonNull;

public class UpdateUserPasswordBuilder extends RequestBuilder {

    private String mOriginalPassword;
    private String mPassword;

    public UpdateUserPasswordBuilder(@NonNull UpdateUserPasswordListener listener,
                              @NonNull String originalPassword, @NonNull String password) {
        super(listener);
        this.mOriginalPassword = originalPassword;
        this.mPassword = password;
    }

    /**
     * Both strings must be non-empty. An empty current or new password leaves the builder not
     * ready.
     */
    @Override
    protected boolean isReady() {
        return !mOriginalPassword.isEmpty() && !mPassword.isEmpty();
    }

    @Override
    protected BaseRequest createRequest() {
        return buildRequest();
    }

    @NonNull
    protected UpdateUserPasswordRequest buildRequest() {
        return new UpdateUserPasswordRequest(listener, mOriginalPassword, mPassword);
    }
}
