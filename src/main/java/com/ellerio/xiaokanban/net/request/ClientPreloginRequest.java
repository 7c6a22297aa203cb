/*
 * Runs the first step of the session: the body is an RSA encryption of an inherited encryptionKey
 * under an inherited publicKey, and the reply is read for a client session id. That id is written
 * into the inherited sessionId field. The other requests here pass that field into
 * buildSessionActionUrl inside their super(...) call, so it must be static. Requests built after
 * this one completes therefore pick up the new id.
 */
package com.ellerio.xiaokanban.net.request;

import java.io.IOException;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.net.ResponseData;
import com.ellerio.xiaokanban.net.ResponseListener;
import com.ellerio.xiaokanban.utils.CryptoUtils;

public class ClientPreloginRequest extends BaseRequest {
    ClientPreloginRequest(ResponseListener listener) {
        // Unlike the other requests here, no session id goes into this URL.
        super(1, buildActionUrl("mi_client_prelogin"), listener);
    }

    @Override
    public byte[] getBody() {
        byte[] body;

        try {
            // Any exception from the encryption is caught and turns the body into the bytes of an
            // empty string, so the request is still sent instead of failing.
            body = CryptoUtils.encryptRsa(publicKey, encryptionKey);
        } catch (Exception e) {
            body = "".getBytes();
        }

        return body;
    }

    @Override
    protected ResponseData parseResponseData(ModelReader reader) throws IOException {
        return parseResponse(reader);
    }

    protected ClientPreloginResponse parseResponse(ModelReader reader) throws IOException {
        reader.expectStartObject();
        ClientPreloginResponse response = new ClientPreloginResponse();
        // The shared id is cleared before the loop. A reply without client_session_id then leaves
        // it null instead of keeping an older id, and the response is marked invalid below.
        sessionId = null;
        while(!reader.isEndObject()) {
            String fieldName = reader.currentFieldName();
            if ("client_session_id".equals(fieldName)) {
                reader.expectScalar();
                sessionId = reader.readString();
            } else {
                reader.skipValue();
            }
        }

        if (sessionId == null) {
            response.setValid(false);
        }

        return response;
    }

    @Override
    protected ResponseData createDefaultData() {
        return createResponse();
    }

    protected ClientPreloginResponse createResponse() {
        return new ClientPreloginResponse();
    }

    @Override
    protected String getLogTag() {
        return "ClientPreloginRequest";
    }
}
