/*
 * Collects the list of unwanted category ids and builds an UpdateUserSettingsRequest from it.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;

import java.util.List;

import lombok.NonNull;

public class UpdateUserSettingsBuilder extends RequestBuilder {

    private List<Long> mUnwantedCategories;

    public UpdateUserSettingsBuilder(@NonNull UpdateUserSettingsListener listener) {
        super(listener);
    }

    public UpdateUserSettingsBuilder setUnwantedCategories(
            @NonNull List<Long> unwantedCategories) {
        this.mUnwantedCategories = unwantedCategories;
        return this;
    }

    /**
     * Ready once setUnwantedCategories has stored a list. An empty list still counts and is sent
     * as an empty array.
     */
    @Override
    protected boolean isReady() {
        return mUnwantedCategories != null;
    }

    @Override
    protected BaseRequest createRequest() {
        return buildRequest();
    }

    @NonNull
    protected UpdateUserSettingsRequest buildRequest() {
        return new UpdateUserSettingsRequest(listener, mUnwantedCategories);
    }
}
