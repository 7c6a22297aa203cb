/*
 * Registers an account by sending account and password inside req_data to an action URL that
 * carries the shared session id. The reply is only checked to start with an object. An empty
 * UserRegisterResponse is then returned without reading any fields, so a successful registration
 * carries no data.
 */
package com.ellerio.xiaokanban.net.request;

import java.io.IOException;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

public class UserRegisterRequest extends BaseRequest {

    private String account;
    private String password;

    UserRegisterRequest(ResponseListener listener, String account, String password) {
        // No retry count is set here, unlike the create requests, so the base class setting
        // applies.
        super(1, buildSessionActionUrl("mi_user_register", sessionId), listener);
        this.account = account;
        this.password = password;
    }

    @Override
    protected void writeRequestData(JsonBodyWriter writer) throws IOException {
        // Values go out exactly as the builder held them; emptiness is checked only by the
        // builder's isReady.
        writer.beginObject("req_data")
                .putString("account", account)
                .putString("password", password)
                .endObject();
    }

    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return parseResponse(reader);
    }

    protected UserRegisterResponse parseResponse(ModelReader reader) throws IOException {
        reader.expectStartObject();
        return new UserRegisterResponse();
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    protected UserRegisterResponse createResponse() {
        return new UserRegisterResponse();
    }

    @Override
    protected String getLogTag() {
        return "UserRegisterRequest";
    }
}
