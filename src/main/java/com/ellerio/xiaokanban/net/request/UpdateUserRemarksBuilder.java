/*
 * Builds an UpdateUserRemarksRequest that sets the remark text for one user id.
 */
package com.ellerio.xiaokanban.net.request;

import android.support.annotation.Nullable;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;

import lombok.NonNull;

public class UpdateUserRemarksBuilder extends RequestBuilder {

    private long mUserId;
    private String mRemarks;

    /**
     * A null remark is turned into an empty string, so the request always gets a non-null value.
     * The empty text is then sent as it is.
     */
    public UpdateUserRemarksBuilder(long userId, @Nullable String remarks,
            @NonNull UpdateUserRemarksListener listener) {
        super(listener);
        this.mUserId = userId;
        this.mRemarks = remarks == null ? "" : remarks;
    }

    /**
     * Always ready, since the constructor fixes both the user id and the remark.
     */
    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected BaseRequest createRequest() {
        return buildRequest();
    }

    @NonNull
    protected UpdateUserRemarksRequest buildRequest() {
        return new UpdateUserRemarksRequest(mUserId, mRemarks, listener);
    }
}
