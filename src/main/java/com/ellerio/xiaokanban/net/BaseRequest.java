/*
 * Base for Volley requests that swap AES-encrypted JSON bodies with a server and report the
 * outcome to a ResponseListener. Subclasses add request fields in writeRequestData, parse
 * resp_data in parseResponseData and name themselves in getLogTag. getBody builds, stores and
 * encrypts the body. parseNetworkResponse decrypts, stores and parses the reply envelope into an
 * ApiResult, and turns every failure into a successful Response that carries the error.
 * deliverResponse and deliverError both end in deliverResult. Static state is shared by all
 * requests: the base URL, the random key and the session fields.
 */
package com.ellerio.xiaokanban.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ellerio.xiaokanban.AppConstants;
import com.ellerio.xiaokanban.utils.ExceptionUtils;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.CryptoUtils;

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

import org.apache.http.util.ByteArrayBuffer;

public abstract class BaseRequest<D extends ResponseData> extends Request<ApiResult> {

    /**
     * Sixteen random bytes, an AES-128 key, made once when the class loads and shared by encrypt
     * and decrypt for the rest of the process, so each new launch uses a new key.
     */
    protected static final byte[] encryptionKey = generateKey();

    /**
     * A UUID per request, sent as the Request-Id header and reused as the FileStore file name and
     * as the id on every ApiResult, so stored files, reports and results can be matched up.
     */
    protected String requestId;

    protected ResponseListener responseListener;

    protected static String baseUrl;

    protected static String sessionId;

    protected static PublicKey publicKey;

    protected static String userSessionId;

    /**
     * Null means getPriority falls back to Volley's default.
     */
    private Priority priority;

    public static String getSessionId() {
        return sessionId;
    }

    public static String getUserSessionId() {
        return userSessionId;
    }

    /**
     * Called with the reader on the start of the resp_data object; the envelope loop then goes on
     * with the next field.
     */
    protected abstract D parseResponseData(ModelReader reader) throws IOException;

    /**
     * Names the request in FileStore files, reported events and ApiResult, and through
     * RequestBuilder in the listener's tag.
     */
    protected abstract String getLogTag();

    /**
     * Data given to onResponse when the result has none attached, for example results built from
     * an exception.
     */
    protected abstract D createDefaultData();

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static void setPublicKey(PublicKey key) {
        publicKey = key;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    /**
     * Produces an object holding user_session_id, taken from the static userSessionId, and
     * req_data, which subclasses fill by overriding writeRequestData.
     */
    protected byte[] buildRequestBody() throws IOException {
        JsonBodyWriter writer = JsonBodyWriter.create();
        writer.beginObject();
        writer.putString("user_session_id", userSessionId);

        writeRequestData(writer);

        writer.endObject();
        return writer.toBytes();
    }

    /**
     * The default writes an empty req_data object; overrides must write the req_data key
     * themselves because buildRequestBody does not add it.
     */
    protected void writeRequestData(JsonBodyWriter writer) throws IOException {
        writer.beginObject("req_data");
        writer.endObject();
    }

    /**
     * Volley's error listener is null because deliverError is overridden; r must be non-null, and
     * it receives the same requestId.
     */
    public BaseRequest(int method, String url, ResponseListener r){
        super(method, url, null);

        requestId = generateRequestId();
        responseListener = r;
        r.requestId = requestId;
    }

    /**
     * Only the retry count changes; the timeout and backoff multiplier stay at Volley's defaults.
     */
    public void setMaxRetries(int maxRetries) {
        setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public void cancel() {
        super.cancel();

        // onCancel comes before onFinish, and both run right away on the thread that cancels.
        responseListener.onCancel();
        responseListener.onFinish();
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

    @Override
    public byte[] getBody() {
        byte[] body = null;
        try {
            body = buildRequestBody();
            // The plaintext is stored before encryption; any exception is reported and null is
            // returned instead of a body.
            FileStore.saveFile(getLogTag(), requestId, body);
            body = encrypt(body);
        }
        catch (Exception e) {
            AppLogger.reportEvent("BaseRequest", "FAILED, Exception:\n"
                    + ExceptionUtils.stackTraceToString(e));
            body = null;
        }
        return body;
    }

    @Override
    public Priority getPriority() {
        return priority == null ? super.getPriority() : priority;
    }

    @Override
    protected void deliverResponse(ApiResult result) {
        deliverResult(result);
    }

    @Override
    protected Response<ApiResult> parseNetworkResponse(NetworkResponse response) {
        Response<ApiResult> parsedResponse = null;
        ModelReader parser = null;

        String name = getLogTag();

        try {
            byte[] body = decrypt(response.data);
            FileStore.cacheFile(name, requestId, body);

            Long reqResult = null;
            Long respCode = null;
            String respInfo = null;
            D respData = null;

            // Reads the envelope field by field: result, code and info as scalars, resp_data
            // through the subclass, and any other field skipped, so field order does not matter.
            parser = ModelReader.fromBytes(body);
            parser.expectStartObject();
            while (!parser.isEndObject()) {
                switch (parser.currentFieldName()) {
                    case "result":
                        parser.expectScalar();
                        reqResult = parser.readLong();
                        break;
                    case "code":
                        parser.expectScalar();
                        respCode = parser.readLong();
                        break;
                    case "info":
                        parser.expectScalar();
                        respInfo = parser.readString();
                        break;
                    case "resp_data":
                        parser.advanceToStartObject();
                        respData = parseResponseData(parser);
                        break;
                    default:
                        parser.skipValue();
                        break;
                }
            }

            ApiResult result;
            // All four fields are required; for example, a reply with result, code and info but no
            // resp_data reports ", respData null" and becomes an IllegalStateException result.
            if (reqResult != null && respCode != null && respInfo != null && respData != null) {
                // When the data is invalid, the result keeps only the code and the HTTP status and
                // drops result and info.
                if (!respData.isValid()) {
                    result = new ApiResult(respCode, response.statusCode, requestId, getUrl());
                    result.setListener(respData);
                }
                else {
                    result = new ApiResult(reqResult, respCode, respInfo, response.statusCode,
                            requestId, getUrl());
                    result.setListener(respData);
                }
            }
            else {
                StringBuilder sb = new StringBuilder();
                sb.append(name).append(", invalid response json, mRequestId = ").append(requestId);
                if (reqResult == null)
                    sb.append(", resultVal null");
                if (respCode == null)
                    sb.append(", code null");
                if (respInfo == null)
                    sb.append(", info null");
                if (respData == null)
                    sb.append(", respData null");

                AppLogger.reportEvent(name, sb.toString());
                result = new ApiResult(new IllegalStateException("invalid response json. "),
                        requestId, getUrl());
            }

            result.setRequestName(name);
            // Success even for bad replies, with no cache entry, so every parsed outcome reaches
            // deliverResponse and not Volley's error path.
            parsedResponse = Response.success(result, null);
        }
        catch (Exception e) {
            // Decrypt and parse failures also become an ApiResult that holds the exception.
            AppLogger.reportEvent(name, "FAILED, Exception:\n" + e);
            ApiResult result = new ApiResult(e, requestId, getUrl());
            result.setRequestName(name);
            parsedResponse = Response.success(result, null);
        }
        finally {
            // Runs on every path, including after an exception.
            if (parser != null)
                parser.closeParser();
        }

        return parsedResponse;
    }

    protected void deliverResult(ApiResult apiResult) {
        // onFinish below runs whether or not shouldDeliver let onResponse run.
        if (responseListener.shouldDeliver()) {
            // Uses the data attached during parsing, or createDefaultData when none is attached.
            D data = apiResult.listener == null ? createDefaultData() : (D)apiResult.listener;
            responseListener.onResponse(apiResult, data);
        }
        responseListener.onFinish();
    }

    @Override
    public void deliverError(VolleyError error) {
        // Network errors take the same route as parsed replies, wrapped in an ApiResult.
        ApiResult result = new ApiResult(error, requestId, getUrl());
        result.setRequestName(getLogTag());
        deliverResult(result);
    }

    // Output layout: random IV followed by the AES-encrypted data.
    public static byte[] encrypt(@NonNull byte[] data) {
        // This IV's length must be 16 bytes, because decrypt splits the IV off at that offset.
        byte[] iv = CryptoUtils.generateRandomBytes();

        byte[] encData = CryptoUtils.encryptAes(encryptionKey, iv, data);
        if (encData == null) {
            AppLogger.reportEvent("BaseRequest", "encrypted body is null, crashing ...");
        }

        ByteArrayBuffer buff = new ByteArrayBuffer(iv.length + encData.length);
        buff.append(iv, 0, iv.length);
        buff.append(encData, 0, encData.length);

        return buff.toByteArray();
    }

    // Expects the first 16 bytes to be the IV, the rest the encrypted data.
    public static byte[] decrypt(@NonNull byte[] body) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        // Arrays.copyOf pads a short body with zeros, but copyOfRange on the next line throws
        // ArrayIndexOutOfBoundsException when the body is under 16 bytes.
        byte[] iv = Arrays.copyOf(body, 16);
        byte[] encData = Arrays.copyOfRange(body, 16, body.length);

        return CryptoUtils.decryptAes(encryptionKey, iv, encData);
    }

    public static String generateRequestId() {
        return UUID.randomUUID().toString();
    }

    public static String buildSessionActionUrl(String action, String clientVersion) {
        // Plain concatenation: action "login" with clientVersion "3" gives baseUrl followed by
        // action=login&client_session_id=3, so baseUrl must already end in the separator.
        return baseUrl + "action=" + action + "&client_session_id=" + clientVersion;
    }

    protected static String buildActionUrl(String action) {
        return baseUrl + "action=" + action;
    }

    private static byte[] generateKey() {
        byte[] key = new byte[16];

        new SecureRandom().nextBytes(key);
        return key;
    }
}
