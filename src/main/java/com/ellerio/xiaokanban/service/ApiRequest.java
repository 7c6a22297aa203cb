/*
 * Runs one blocking POST. A subclass writes its fields into a JSON body that also carries the
 * session id, and the body is encrypted and sent with 30-second connect and read timeouts. The
 * reply is decrypted and parsed into an ApiResult. Subclasses supply the url, the api name, the
 * fields, a fresh result and the parsing of resp_data. cancel, called from another thread, aborts
 * the post held in httpPost while execute waits for the response. execute returns a result in
 * every case, and its failed and stopped flags tell the caller how the call ended.
 */
package com.ellerio.xiaokanban.service;

import com.ellerio.xiaokanban.AppConstants;
import com.ellerio.xiaokanban.FileIconResolver;
import com.ellerio.xiaokanban.net.ApiResultCode;
import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.FileStore;
import com.ellerio.xiaokanban.net.JsonBodyWriter;
import com.ellerio.xiaokanban.net.ModelReader;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.ExceptionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * Base http request class of the polling service: a blocking call outside Volley.
 */
abstract class ApiRequest {

    /**
     * Generated once per instance, so every execute of the same object sends the same Request-Id
     * header and stores its files under the same id.
     */
    protected String requestId = BaseRequest.generateRequestId();
    /**
     * volatile because cancel reads it from another thread; it holds the post only while
     * hc.execute runs.
     */
    private volatile HttpPost httpPost;

    // Write request.

    protected abstract void writeRequestData(JsonBodyWriter jbw) throws IOException;

    /**
     * Returns null when building, storing or encrypting fails; execute then returns a fresh result
     * without connecting.
     */
    private byte[] buildRequestBytes() {
        byte[] ret = null;
        try {
            ret = buildRequestData();
            // The stored copy is the body before encryption.
            FileStore.saveFile(getApiName(), requestId, ret);
            ret = BaseRequest.encrypt(ret);
        } catch (Exception e) {
            AppLogger.reportEvent(getApiName(), "failed, exception: " + ExceptionUtils.stackTraceToString(e));
        }
        return ret;
    }

    private byte[] buildRequestData() throws IOException {
        JsonBodyWriter sw = JsonBodyWriter.create();
        // user_session_id is always the first field, written before the subclass's own fields.
        sw.beginObject().putString("user_session_id", BaseRequest.getUserSessionId());
        writeRequestData(sw);
        sw.endObject();
        return sw.toBytes();
    }


    // Parse Response

    protected abstract boolean parseResult(ModelReader rp, ApiResult result) throws IOException;

    /**
     * A null stream gives a fresh unfinished result. The result is stopped only when "result" is 1
     * and either the code is WAIT_CHANGE_SUCCEED_AS_TIMEOUT or parseResult reported data.
     */
    protected ApiResult parseResponse(InputStream is) throws IOException {
        // Created before any reading, so a null stream or a parse failure still returns a result
        // from newResult.
        ApiResult result = newResult();

        if (is != null) {
            ModelReader rp = null;
            try {
                // The whole body is read into memory and decrypted, and the decrypted bytes are
                // cached before parsing.
                byte[] ret = BaseRequest.decrypt(FileIconResolver.readBytes(is));
                FileStore.cacheFile(getApiName(), requestId, ret);
                rp = ModelReader.fromBytes(ret);

                Long code = null;
                Long resp = null;
                String info = null;
                boolean hasResponseData = false;

                rp.expectStartObject();
                // Fields may come in any order, and unknown ones are skipped, so only result,
                // code, info and resp_data count.
                while (!rp.isEndObject()) {
                    switch (rp.currentFieldName()) {
                        case "result": {
                            rp.expectScalar();
                            resp = rp.readLong();
                            break;
                        }
                        case "code": {
                            rp.expectScalar();
                            code = rp.readLong();
                            break;
                        }
                        case "info": {
                            rp.expectScalar();
                            info = rp.readString();
                            break;
                        }
                        case "resp_data": {
                            rp.advanceToStartObject();
                            // parseResult may fill the result here before result and code have
                            // been read; its return value alone decides hasResponseData.
                            hasResponseData = parseResult(rp, result);
                            break;
                        }
                        default: {
                            rp.skipValue();
                            break;
                        }
                    }
                }
                // If result, code or info is missing, only a log entry follows and the flags stay
                // as newResult set them.
                if (resp == null || code == null || info == null)
                    AppLogger.reportEvent(getApiName(), "invalid response json, requestId = " + requestId + ", result=" + resp + ", code=" + code + ", info=" + info);
                else {
                    // Example: result 1 with a parsed resp_data sets only stopped; result 1 with
                    // the timeout code sets failed and stopped; result 0 only logs.
                    if (1L == resp) {
                        // The timeout code counts as stopped and failed, whatever resp_data held.
                        if (ApiResultCode.WAIT_CHANGE_SUCCEED_AS_TIMEOUT == ApiResultCode.fromCode(code)) {
                            result.failed = true;
                            result.stopped = true;
                        } else if (hasResponseData) {
                            result.stopped = true;
                        } else {
                            AppLogger.reportEvent(getApiName(), "invalid resp data, requestId = " + requestId + ", result=" + resp + ", code=" + code + ", info=" + info);
                        }
                    } else {
                        AppLogger.reportEvent(getApiName(), "failed, requestId = " + requestId + ", result=" + resp + ", code=" + code + ", info=" + info);
                    }
                }
            } catch (Exception e) {
                AppLogger.reportEvent(getApiName(), "failed, exception: " + ExceptionUtils.stackTraceToString(e));
                // A decrypt or reader failure forces stopped to false, while failed keeps whatever
                // value it had.
                result.stopped = false;
            } finally {
                if (rp != null)
                    rp.closeParser();
                // If close throws, the IOException reaches execute's catch-all, which then returns
                // its own earlier result instead of this one.
                is.close();
            }
        }
        return result;
    }

    protected abstract ApiResult newResult();

    // Connect & abort

    protected abstract String getApiUrl();

    protected abstract String getApiName();

    /**
     * Each call builds a new HttpPost and client and shuts the client down at the end, so no
     * connection carries over between calls.
     */
    public ApiResult execute() {
        byte[] buffer = buildRequestBytes();
        if (buffer == null)
            return newResult();

        // ret is replaced only by a parsed 200 response; every error path returns it with the
        // flags from newResult, except the read timeout, which sets failed.
        ApiResult ret = newResult();
        String url = getApiUrl();
        HttpClient hc = null;
        try {
            httpPost = new HttpPost(url);
            httpPost.addHeader("Request-Id", requestId);
            httpPost.addHeader("User-Agent", AppConstants.userAgent);
            httpPost.addHeader("Content-Type", "application/octet-stream");
            httpPost.setEntity(new ByteArrayEntity(buffer));
            hc = new DefaultHttpClient();
            // Both limits are 30000 ms: 30 seconds to connect and 30 seconds of silence while
            // reading.
            HttpConnectionParams.setSoTimeout(hc.getParams(), 30000);
            HttpConnectionParams.setConnectionTimeout(hc.getParams(), 30000);

            HttpResponse resp = hc.execute(httpPost);
            // Cleared once the response has arrived, so a later cancel no longer aborts this post.
            httpPost = null;
            // Any status other than 200, other 2xx codes included, is logged and returns the
            // unparsed result.
            if (HttpStatus.SC_OK != resp.getStatusLine().getStatusCode()) {
                AppLogger.reportEvent(getApiName(), "requestId=" + requestId + ", url=" + url + ", server returns '" + resp.getStatusLine() + "'");
            } else {
                HttpEntity entity = resp.getEntity();
                if (entity != null) {
                    ret = parseResponse(entity.getContent());
                } else {
                    AppLogger.reportEvent(getApiName(), "requestId=" + requestId + ", url=" + url + ", no response body.");
                }
            }
        } catch (NoHttpResponseException e) {
            // A server that closes without answering is logged only at debug level.
            AppLogger.logDebug(getApiName(), "requestId=" + requestId + ", url=" + url + ", exception: " + ExceptionUtils.stackTraceToString(e));
        } catch (SocketException e) {
            // Ignored; also thrown when the request is aborted by cancel().
        } catch (SocketTimeoutException e) {
            // A read timeout sets failed but leaves stopped false.
            ret.failed = true;
        } catch (Exception e) {
            AppLogger.reportEvent(getApiName(), "requestId=" + requestId + ", url=" + url + ", exception: " + ExceptionUtils.stackTraceToString(e));
        } finally {
            // hc is still null when creating the post threw before the client was made.
            if (hc != null)
                hc.getConnectionManager().shutdown();
        }
        return ret;
    }

    public void cancel() {
        // Reads the field once into a local, so a concurrent clear cannot turn it null between the
        // check and abort; does nothing when no post is in flight.
        HttpPost post = httpPost;
        if (post != null)
            post.abort();
    }
}
