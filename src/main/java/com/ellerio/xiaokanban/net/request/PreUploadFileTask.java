/*
 * Holds a file name and hash and builds a PreUploadFileRequest from them once both are non-empty.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;

import lombok.NonNull;

public class PreUploadFileTask extends RequestBuilder {

    private String name;
    private String hash;

    @Override
    protected BaseRequest createRequest() {
        return createPreUploadFileRequest();
    }

    public PreUploadFileTask(@NonNull PreUploadFileListener listener, @NonNull String name, @NonNull String hash) {
        super(listener);
        this.name = name;
        this.hash = hash;
    }

    protected PreUploadFileRequest createPreUploadFileRequest() {
        return new PreUploadFileRequest(listener, name, hash);
    }

    @Override
    protected boolean isReady() {
        // Calling isEmpty directly is possible because lombok's @NonNull on the constructor has
        // already rejected null; an empty name or hash still keeps the task from being ready.
        return !name.isEmpty() && !hash.isEmpty();
    }
}
