/*
 * Logs a user in, by account and password or by a WeChat id and name, and reports device details.
 * writeRequestData adds an account object and a wx object only when their required pair is
 * non-empty, then always writes the device fields. parseResponse reads the user, the user session
 * id and an href. The id goes into the inherited userSessionId and the href into the inherited
 * baseUrl. The response is invalid unless all three are present.
 */
package com.ellerio.xiaokanban.net.request;

import android.text.TextUtils;

import java.io.IOException;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

public class UserLoginRequest extends BaseRequest {
    /**
     * 账号登录
     */
    private String account;
    private String password;

    /**
     * 微信登录
     */
    private String wxName;
    private String wxAvatarUrl;
    /**
     * 微信登录的wxId
     */
    private String wxId;

    /**
     * 这3个记录，在发送登录请求的时候处理
     */
    private String deviceId;
    private String deviceName;
    private String osVer;

    UserLoginRequest(ResponseListener listener, String account, String password,
                     String wxId, String wxName, String wxAvatarUrl,
                     String deviceId, String deviceName, String osVer) {
        // The URL carries the prelogin id held in the shared static sessionId at construction
        // time.
        super(1, buildSessionActionUrl("mi_user_login", sessionId), listener);
        this.account = account;
        this.password = password;
        this.wxName = wxName;
        this.wxAvatarUrl = wxAvatarUrl;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.osVer = osVer;
        this.wxId = wxId;
    }

    @Override
    protected void writeRequestData(JsonBodyWriter writer) throws IOException {
        writer.beginObject("req_data");

        // Both account and password must be non-empty for this object to be sent. With only one
        // set, no account object is written, and if both pairs are set, both objects go out.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            writer.beginObject("account");
            writer.putString("account", account);
            writer.putString("password", password);
            writer.endObject();
        }

        if (!TextUtils.isEmpty(wxId) && !TextUtils.isEmpty(wxName)) {
            writer.beginObject("wx");
            writer.putString("wx_id", wxId);
            writer.putString("wx_name", wxName);
            // wx_avatar_url is written whenever the wx object is, even if setWxAvatarUrl was never
            // called.
            writer.putString("wx_avatar_url", wxAvatarUrl);
            writer.endObject();
        }

        // These three are written outside the credential checks, even when the builder left them
        // unset.
        writer.putString("device_id", deviceId);
        writer.putString("device_name", deviceName);
        writer.putString("os_ver", osVer);

        writer.endObject();
    }


    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return parseResponse(reader);
    }

    protected UserLoginResponse parseResponse(ModelReader reader) throws IOException {
        reader.expectStartObject();
        UserLoginResponse response = new UserLoginResponse();
        // Cleared before parsing so an older user session id never survives a reply that lacks
        // one.
        userSessionId = null;
        while(!reader.isEndObject()) {
            String fieldName = reader.currentFieldName();
            switch (fieldName) {
                case "user": {
                    reader.advanceToStartObject();
                    response.user = reader.readAccount();
                    break;
                }
                case "user_session_id": {
                    reader.expectScalar();
                    userSessionId = reader.readString();
                    // The same id is also copied onto the response, so listeners can read it
                    // through getSessionId.
                    response.sessionId = userSessionId;
                    break;
                }
                case "href": {
                    reader.expectScalar();
                    // A question mark is appended, so an href of "/api" is stored as "/api?".
                    baseUrl = reader.readString() + "?";
                    break;
                }
                default: {
                    reader.skipValue();
                    break;
                }
            }
        }

        // Unlike userSessionId, baseUrl is not cleared before the loop, so an href kept from an
        // earlier login also satisfies this check.
        if (baseUrl == null || response.user == null || userSessionId == null) {
            response.setValid(false);
        }

        return response;
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    protected UserLoginResponse createResponse() {
        return new UserLoginResponse();
    }

    @Override
    protected String getLogTag() {
        return "UserLoginRequest";
    }
}
