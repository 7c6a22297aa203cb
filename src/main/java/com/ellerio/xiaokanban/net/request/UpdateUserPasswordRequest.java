/*
 * Sends the current and new password to the mi_update_user_password action. writeRequestData puts
 * both strings under req_data as original_password and password. readResponse calls
 * expectStartObject on the reply and returns an UpdateUserPasswordResponse, which carries no
 * fields.
 */
package com.ellerio.xiaokanban.net.request;

import android.support.annotation.NonNull;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;

public class UpdateUserPasswordRequest extends BaseRequest {

    private String mOriginalPassword;
    private String mPassword;

    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return readResponse(reader);
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    UpdateUserPasswordRequest(@NonNull ResponseListener listener,
                              String originalPassword, String password) {
        super(1, buildSessionActionUrl(
                "mi_update_user_password", sessionId), listener);
        mOriginalPassword = originalPassword;
        mPassword = password;
    }

    @Override
    protected void writeRequestData(@NonNull JsonBodyWriter writer) throws IOException {
        // For example, passwords "a" and "b" give
        // {"req_data":{"original_password":"a","password":"b"}}.
        writer.beginObject("req_data")
                .putString("original_password", mOriginalPassword)
                .putString("password", mPassword)
                .endObject();
    }

    @NonNull
    protected UpdateUserPasswordResponse readResponse(@NonNull ModelReader reader) throws IOException {
        // No reply field is read, and the response is never marked invalid here.
        reader.expectStartObject();
        UpdateUserPasswordResponse response = new UpdateUserPasswordResponse();
        return response;
    }

    /**
     * createResponse and readResponse return the same empty response type, so callers see no
     * difference between a parsed result and a default one.
     */
    @NonNull
    protected UpdateUserPasswordResponse createResponse() {
        return new UpdateUserPasswordResponse();
    }

    @Override
    protected String getLogTag() {
        return "UpdateUserPasswordRequest";
    }
}
