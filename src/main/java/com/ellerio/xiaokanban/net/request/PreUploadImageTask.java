/*
 * Stores an image type and hash and builds a PreUploadImageRequest from them once the hash is
 * non-empty.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;
import com.ellerio.xiaokanban.net.ResponseListener;

import lombok.NonNull;

public class PreUploadImageTask extends RequestBuilder {

    private ImageType type;
    private String hash;

    @Override
    protected BaseRequest createRequest() {
        return createPreUploadImageRequest();
    }

    public PreUploadImageTask(@NonNull ResponseListener listener, @NonNull ImageType type, @NonNull String hash) {
        super(listener);

        this.type = type;
        this.hash = hash;
    }

    protected PreUploadImageRequest createPreUploadImageRequest() {
        return new PreUploadImageRequest(listener, type, hash);
    }

    @Override
    protected boolean isReady() {
        // Only the hash is checked, because lombok's @NonNull on the constructor already rejects a
        // null type or hash.
        return !hash.isEmpty();
    }
}
