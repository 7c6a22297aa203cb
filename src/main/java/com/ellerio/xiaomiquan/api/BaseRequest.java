/*
 * Base class for encrypted API calls made through Volley. A subclass names its action, writes its
 * fields under req_data and parses resp_data into its own data type. getBody builds a JSON body
 * holding the user session id, then AES-encrypts it with a process-wide random key and a fresh IV.
 * parseNetworkResponse decrypts the reply and reads its result, code, info and resp_data fields
 * into an ApiResult, and deliverResult hands that result to the callback. The base URL, the
 * session ids and the public key are static, so every request shares them.
 */
package com.ellerio.xiaomiquan.api;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.ellerio.xiaomiquan.AppConstants;
import com.ellerio.xiaomiquan.utils.CryptoUtils;
import com.ellerio.xiaomiquan.utils.Logger;
import com.ellerio.xiaomiquan.utils.StackTraceUtils;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import lombok.NonNull;
import lombok.SneakyThrows;

import org.apache.http.util.ByteArrayBuffer;

@SuppressWarnings("WeakerAccess")
public abstract class BaseRequest<D extends ResponseData> extends Request<ApiResult> {
    protected static String baseUrl;
    protected static String clientSessionId;
    protected static String userSessionId;
    protected static PublicKey publicKey;

    /**
     * Generated once, with SecureRandom, when the class loads; every encrypt and decrypt call in
     * the process uses this same 16-byte key.
     */
    protected final static byte[] aesKey = generateRandomKey();

    /**
     * Sent as the Request-Id header and put into every ApiResult, so one exchange can be matched
     * from request to response.
     */
    protected String requestId;
    /**
     * cancel and deliverResult call this directly, so it has to be set before either of them runs.
     */
    protected ResponseHandler<D> callback;

    private Priority priority;

    /**
     * Passes no URL and no error listener; deliverError is overridden so that errors reach the
     * callback anyway.
     */
    protected BaseRequest() {
        super(null, null);
    }

    /**
     * buildUrl appends "action=" straight after this value, so it must already end where a query
     * parameter can start, such as with '?' or '&'.
     */
    public static void setBaseUrl(String testUrl) {
        baseUrl = testUrl;
    }

    public static String getClientSessionId() {
        return clientSessionId;
    }

    public static String getUserSessionId() {
        return userSessionId;
    }

    public static void setPublicKey(PublicKey publicKey) {
        BaseRequest.publicKey = publicKey;
    }

    @Override
    protected void deliverResponse(ApiResult result) {
        deliverResult(result);
    }

    /**
     * After the Volley cancel, runs onPrepare and then onFinish on the callback, so both hooks
     * still run, in that order, for a cancelled request.
     */
    @Override
    public void cancel() {
        super.cancel();
        callback.onPrepare();
        callback.onFinish();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Request-Id", requestId);
        headers.put("User-Agent", AppConstants.userAgent);
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/octet-stream";
    }

    /**
     * The plaintext from buildRequestBody goes to RequestLogger before it is encrypted. Any
     * exception while building or encrypting is reported, and null is returned instead of the
     * exception being thrown.
     */
    @Override
    public byte[] getBody() {
        byte[] requestBody = null;
        try {
            requestBody = buildRequestBody();
            RequestLogger.logRequest(getActionName(), requestId, requestBody);
            requestBody = encrypt(requestBody);
        } catch (Exception e) {
            Logger.report("BaseRequest", "FAILED, Exception:\n" + StackTraceUtils.stackTraceToString(e));
            requestBody = null;
        }
        return requestBody;
    }

    @Override
    public Priority getPriority() {
        return priority == null ? super.getPriority() : priority;
    }

    /**
     * Runs on a Volley worker thread. Any failure, from decryption through parsing, becomes an
     * ApiResult holding the exception, so bad or undecryptable bodies still come back as
     * Response.success and reach deliverResponse.
     */
    @SneakyThrows
    @Override
    protected Response<ApiResult> parseNetworkResponse(NetworkResponse networkResponse) {
        ApiResult apiResult;
        final String actionName = getActionName();
        ResponseParser parser = null;
        try {
            byte[] data = decrypt(networkResponse.data);
            RequestLogger.logResponse(actionName, requestId, data);
            parser = ResponseParser.parse(data);
            parser.expectStartObject();
            Long resultVal = null;
            Long code = null;
            String info = null;
            ResponseData respData = null;

            // Fields can arrive in any order. Each case reads one value, and unknown fields are
            // skipped, until the closing brace of the outer object is reached.
            while (!parser.isEndObject()) {
                switch (parser.currentFieldName()) {
                    case "result":
                        parser.nextScalar();
                        resultVal = parser.readLong();
                        break;
                    case "code":
                        parser.nextScalar();
                        code = parser.readLong();
                        break;
                    case "info":
                        parser.nextScalar();
                        info = parser.readString();
                        break;
                    case "resp_data":
                        // resp_data has to be an object; the subclass's parseResponse reads what
                        // is inside it.
                        parser.nextStartObject();
                        respData = parseResponse(parser);
                        break;
                    default:
                        parser.skipValue();
                }
            }

            // All four fields are required. If any is missing, the result holds an
            // IllegalStateException, and the log names each missing field; for example, a body
            // with only result and code logs ", info null, respData null".
            if (resultVal == null || code == null || info == null || respData == null) {

                StringBuilder builder = new StringBuilder();
                builder.append(actionName)
                        .append(", invalid response json, mRequestId = ")
                        .append(requestId);
                if (resultVal == null) {
                    builder.append(", resultVal null");
                }
                if (code == null) {
                    builder.append(", code null");
                }
                if (info == null) {
                    builder.append(", info null");
                }
                if (respData == null) {
                    builder.append(", respData null");
                }
                Logger.report(actionName, builder.toString());
                apiResult = new ApiResult(new IllegalStateException("invalid response json. "), requestId, getUrl());
            } else if (!respData.isSuccess()) {
                apiResult = new ApiResult(code, networkResponse.statusCode, requestId, getUrl());
                apiResult.setRequest(respData);
            } else {
                apiResult = new ApiResult(resultVal, code, info, networkResponse.statusCode, requestId, getUrl());
                apiResult.setRequest(respData);
            }
        } catch (Exception e) {
            Logger.report(actionName, "FAILED, Exception:\n" + e);
            apiResult = new ApiResult(e, requestId, getUrl());
        } finally {
            // The parser stays null if decryption or ResponseParser.parse throws, so close is
            // called only when a parser was created.
            if (parser != null) {
                parser.close();
            }
        }

        apiResult.setRequestName(actionName);

        // With a null cache entry, Volley does not cache the response.
        return Response.success(apiResult, null);
    }

    /**
     * Handles both success and error results. If the handler accepts delivery, it gets the parsed
     * data, or a subclass-built empty object when the result has none, as happens for errors.
     * onFinish runs in both cases.
     */
    protected void deliverResult(ApiResult result) {
        if (callback.shouldDeliver()) {
            D data = result.request == null ? createEmptyData() : (D) result.request;
            callback.deliver(result, data);
        }
        callback.onFinish();
    }

    @Override
    public void deliverError(VolleyError error) {
        ApiResult result = new ApiResult(error, requestId, getUrl());
        result.setRequestName(getActionName());
        deliverResult(result);
    }

    // output is the 16 random IV bytes followed by the AES-encrypted data
    public static byte[] encrypt(@NonNull byte[] data) {
        // A fresh IV on each call, so two identical bodies encrypt to different bytes.
        byte[] randomBytes = CryptoUtils.randomBytes();
        byte[] encryptedBody = CryptoUtils.encryptAes(aesKey, randomBytes, data);

        // This only logs; encryptedBody is used just below to size the buffer, so a null result
        // still throws there.
        if (encryptedBody == null) {
            Logger.report("BaseRequest", "encrypted body is null, crashing ...");
        }

        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(randomBytes.length + encryptedBody.length);
        byteArrayBuffer.append(randomBytes, 0, randomBytes.length);
        byteArrayBuffer.append(encryptedBody, 0, encryptedBody.length);

        return byteArrayBuffer.toByteArray();
    }

    // the first 16 bytes are the IV, the rest is the AES-encrypted data
    public static byte[] decrypt(@NonNull byte[] body) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // If the body is shorter than 16 bytes, copyOf pads it with zeros and copyOfRange then
        // throws, because its start index is past the end.
        byte[] randomBytes = Arrays.copyOf(body, 16);
        byte[] encryptedBody = Arrays.copyOfRange(body, 16, body.length);

        return CryptoUtils.decryptAes(aesKey, randomBytes, encryptedBody);
    }

    public static String generateRequestId() {
        // A random version-4 UUID in its 36-character text form.
        return UUID.randomUUID().toString();
    }

    /**
     * For action "a" and session "s", the result is baseUrl followed by
     * "action=a&client_session_id=s"; neither value is URL-encoded.
     */
    public static String buildUrl(String actionName, String clientSessId) {
        return new StringBuilder()
                .append(baseUrl)
                .append("action=").append(actionName)
                .append("&client_session_id=").append(clientSessId)
                .toString();
    }

    /**
     * Produces one object holding user_session_id plus whatever writeBody adds. A null
     * userSessionId leaves that field out, since writeString skips nulls.
     */
    protected byte[] buildRequestBody() throws IOException {
        RequestWriter writer = RequestWriter.create();
        writer.beginObject();
        writer.writeString("user_session_id", userSessionId);
        writeBody(writer);
        writer.endObject();

        return writer.toByteArray();
    }

    /**
     * By default writes an empty req_data object. An override writes inside the outer object and
     * has to close every object it opens.
     */
    protected void writeBody(RequestWriter writer) throws IOException {
        writer.beginNamed("req_data");
        writer.endObject();
    }

    protected abstract String getActionName();

    private static byte[] generateRandomKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return key;
    }

    /**
     * Called with the parser at the start of resp_data. It has to consume that whole object so the
     * field loop in parseNetworkResponse can move on.
     */
    protected abstract D parseResponse(ResponseParser parser) throws IOException;

    /**
     * deliverResult uses this when a result carries no parsed data.
     */
    protected abstract D createEmptyData();
}
