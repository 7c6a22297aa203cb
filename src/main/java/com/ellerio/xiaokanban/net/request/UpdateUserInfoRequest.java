/*
 * Sends a new avatar id to the mi_update_user_information action and parses the account returned
 * under the user key. writeRequestData wraps the id in req_data. readResponse reads the user
 * object with readAccount and marks the response invalid when the reply carries no user.
 */
package com.ellerio.xiaokanban.net.request;

import android.support.annotation.NonNull;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;

public class UpdateUserInfoRequest extends BaseRequest {

    private Long mAvatarId;

    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return readResponse(reader);
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    UpdateUserInfoRequest(ResponseListener listener, Long avatarId) {
        super(1, buildSessionActionUrl("mi_update_user_information", sessionId), listener);
        this.mAvatarId = avatarId;
    }

    @Override
    protected void writeRequestData(@NonNull JsonBodyWriter writer) throws IOException {
        writer.beginObject("req_data");
        // mAvatarId must be non-null when it is written, and the builder reports ready only once
        // it is set. For avatar 9 the body is {"req_data":{"avatar_id":9}}.
        writer.putLong("avatar_id", mAvatarId);
        writer.endObject();
    }

    protected UpdateUserInfoResponse readResponse(@NonNull ModelReader reader) throws IOException {
        reader.expectStartObject();
        UpdateUserInfoResponse response = new UpdateUserInfoResponse();
        // Keys other than user are skipped, and a repeated user entry overwrites the earlier one.
        while (!reader.isEndObject()) {
            if ("user".equals(reader.currentFieldName())) {
                reader.advanceToStartObject();
                response.mUser = reader.readAccount();
            } else {
                reader.skipValue();
            }
        }

        if (response.mUser == null) {   //检查必备字段
            response.setValid(false);
        }
        return response;
    }

    @NonNull
    protected UpdateUserInfoResponse createResponse() {
        return new UpdateUserInfoResponse();
    }

    @Override
    protected String getLogTag() {
        return "UpdateUserInfoRequest";
    }
}
