/*
 * Collects an optional avatar id and builds an UpdateUserInfoRequest from it.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;

import lombok.NonNull;

public class UpdateUserInfoBuilder extends RequestBuilder {

    private Long mAvatarId;

    public UpdateUserInfoBuilder(@NonNull UpdateUserInfoListener listener) {
        super(listener);
    }

    public UpdateUserInfoBuilder setAvatarId(@NonNull Long avatarId) {
        this.mAvatarId = avatarId;
        return this;
    }

    @Override
    protected boolean isReady() {
        return mAvatarId != null;
    }

    @Override
    protected BaseRequest createRequest() {
        return buildRequest();
    }

    /**
     * The avatar id is passed on as a boxed Long and read again when the request writes its body.
     */
    @NonNull
    protected UpdateUserInfoRequest buildRequest() {
        return new UpdateUserInfoRequest(listener, mAvatarId);
    }
}
