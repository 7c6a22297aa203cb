/*
 * Logs out using the shared session id placed in the URL at construction, with no request body
 * written here. parseResponse only checks that the reply data starts with an object and returns an
 * empty UserLogoutResponse without reading any fields.
 */
package com.ellerio.xiaokanban.net.request;

import java.io.IOException;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;

public class UserLogoutRequest extends BaseRequest {

    UserLogoutRequest(ResponseListener listener) {
        super(1, buildSessionActionUrl("mi_user_logout", sessionId), listener);
    }
    
    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return parseResponse(reader);
    }

    protected UserLogoutResponse parseResponse(ModelReader reader) throws IOException {
        // Nothing after the opening object is consumed, and this response is never marked invalid.
        reader.expectStartObject();
        return new UserLogoutResponse();
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    protected UserLogoutResponse createResponse() {
        return new UserLogoutResponse();
    }

    @Override
    protected String getLogTag() {
        return "UserLogoutRequest";
    }
}
