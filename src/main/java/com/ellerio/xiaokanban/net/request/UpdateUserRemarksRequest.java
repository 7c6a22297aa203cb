/*
 * Sends a user id and remark text to the mi_update_user_remarks action. writeRequestData puts both
 * under req_data. readResponse calls expectStartObject and returns an UpdateUserRemarksResponse
 * without reading any field.
 */
package com.ellerio.xiaokanban.net.request;

import android.support.annotation.NonNull;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;

public class UpdateUserRemarksRequest extends BaseRequest {

    private long mUserId;
    private String mRemarks;

    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return readResponse(reader);
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    /**
     * remarks is annotated non-null, and the builder supplies an empty string in place of null.
     */
    UpdateUserRemarksRequest(long userId, @NonNull String remarks,
                             @NonNull ResponseListener listener) {
        super(1, buildSessionActionUrl(
                "mi_update_user_remarks", sessionId), listener);
        mUserId = userId;
        mRemarks = remarks;
    }

    @Override
    protected void writeRequestData(@NonNull JsonBodyWriter writer) throws IOException {
        // For example, user 3 with remark "" writes {"req_data":{"user_id":3,"remarks":""}}. This
        // is how a null remark from the builder arrives.
        writer.beginObject("req_data")
                .putLong("user_id", mUserId)
                .putString("remarks", mRemarks)
                .endObject();
    }

    @NonNull
    protected UpdateUserRemarksResponse readResponse(@NonNull ModelReader reader) throws IOException {
        // No reply field is read, and the response is never marked invalid here.
        reader.expectStartObject();
        UpdateUserRemarksResponse response = new UpdateUserRemarksResponse();
        return response;
    }

    @NonNull
    protected UpdateUserRemarksResponse createResponse() {
        return new UpdateUserRemarksResponse();
    }

    @Override
    protected String getLogTag() {
        return "UpdateUserRemarksRequest";
    }
}
