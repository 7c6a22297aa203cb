/*
 * Sends the user's unwanted category ids to the mi_update_user_settings action as
 * unwanted_category_list inside req_data. readResponse calls expectStartObject on the reply and
 * returns an EmptyResponse without reading any field. createResponse returns the same type for the
 * default case.
 */
package com.ellerio.xiaokanban.net.request;

import android.support.annotation.NonNull;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;
import java.util.List;

public class UpdateUserSettingsRequest extends BaseRequest {

    private List<Long> mUnwantedCategories;

    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return readResponse(reader);
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    UpdateUserSettingsRequest(@NonNull ResponseListener listener, List<Long> unwantedCategories) {
        super(1, buildSessionActionUrl(
                "mi_update_user_settings", sessionId), listener);
        mUnwantedCategories = unwantedCategories;
    }

    @Override
    protected void writeRequestData(@NonNull JsonBodyWriter writer) throws IOException {
        // For example, ids 4 and 8 give {"req_data":{"unwanted_category_list":[4,8]}}. The list is
        // written in full each time, not as a change.
        writer.beginObject("req_data")
                .putLongArray("unwanted_category_list", mUnwantedCategories)
                .endObject();
    }

    @NonNull
    protected EmptyResponse readResponse(@NonNull ModelReader reader) throws IOException {
        // The response is never marked invalid here.
        reader.expectStartObject();
        EmptyResponse response = new EmptyResponse();
        return response;
    }

    @NonNull
    protected EmptyResponse createResponse() {
        return new EmptyResponse();
    }

    @Override
    protected String getLogTag() {
        return "UpdateUserSettingRequest";
    }
}
