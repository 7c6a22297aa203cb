/*
 * Builds a GetConfigureRequest for a GetConfigureListener. It needs no parameters and reports
 * ready as soon as it exists.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;

import lombok.NonNull;

/**
 * 本地规则来源于mi_get_settings
 */
public class GetConfigureTask extends RequestBuilder {

    public GetConfigureTask(@NonNull GetConfigureListener listener) {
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

    /**
     * Hands the inherited listener to the request so parsed settings reach that listener.
     */
    protected GetConfigureRequest newRequest() {
        return new GetConfigureRequest(listener);
    }
}
