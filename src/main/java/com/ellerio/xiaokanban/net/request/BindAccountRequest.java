/*
 * Sends a POST to the session action URL built for "mi_bind_accounts", carrying an account and
 * password pair, a WeChat identity, or both, and turns the reply into a UserInfoResponse. The
 * constructor only stores the values. writeRequestData later writes each block only when its
 * required fields are present. parseResponseData hands the reader to readUser, which looks for a
 * "user" object.
 */
package com.ellerio.xiaokanban.net.request;

import android.text.TextUtils;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

import java.io.IOException;

/**
 * Http request binding an account and/or a WeChat identity to the user.
 */
public class BindAccountRequest extends BaseRequest {
    private String account, password, wxId, wxName, wxAvatarUrl;

    BindAccountRequest(ResponseListener responseListener, String account, String password,
            String wxId, String wxName, String wxAvatarUrl) {
        super(Method.POST, buildSessionActionUrl("mi_bind_accounts", sessionId), responseListener);
        this.account = account;
        this.password = password;
        this.wxId = wxId;
        this.wxName = wxName;
        this.wxAvatarUrl = wxAvatarUrl;
    }

    @Override
    protected void writeRequestData(JsonBodyWriter jsonBodyWriter) throws IOException {
        jsonBodyWriter.beginObject("req_data");
        // Both account and password must be non-empty. With account "a" and password "", the
        // account block is dropped, and if the WeChat block is dropped too, req_data is written as
        // an empty object.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            jsonBodyWriter.beginObject("account")
                    .putString("account", account)
                    .putString("password", password)
                    .endObject();
        }
        // Only wxId and wxName are checked, so wx_avatar_url is written even when wxAvatarUrl is
        // empty or null.
        if (!TextUtils.isEmpty(wxId) && !TextUtils.isEmpty(wxName)) {
            jsonBodyWriter.beginObject("wx")
                    .putString("wx_id", wxId)
                    .putString("wx_name", wxName)
                    .putString("wx_avatar_url", wxAvatarUrl)
                    .endObject();
        }
        jsonBodyWriter.endObject();
    }

    @Override
    protected ResponseData parseResponseData(ModelReader modelReader) throws IOException {
        return readUser(modelReader);
    }

    protected UserInfoResponse readUser(ModelReader reader) throws IOException {
        reader.expectStartObject();
        UserInfoResponse response = new UserInfoResponse();
        // Fields other than "user" are skipped, so extra keys in the reply do not stop parsing.
        while (!reader.isEndObject()) {
            if ("user".equals(reader.currentFieldName())) {
                reader.advanceToStartObject();
                response.user = reader.readAccount();
            } else {
                reader.skipValue();
            }
        }
        // A reply without a user object still yields a response, but it is marked invalid.
        if (null == response.user) {
            response.setValid(false);
        }
        return response;
    }

    @Override
    protected String getLogTag() {
        return "BindAccountRequest";
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    protected UserInfoResponse createResponse() {
        return new UserInfoResponse();
    }
}
