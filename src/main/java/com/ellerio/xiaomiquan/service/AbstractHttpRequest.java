package com.ellerio.xiaomiquan.service;

import com.ellerio.xiaomiquan.AppConstants;
import com.ellerio.xiaomiquan.AppUtils;
import com.ellerio.xiaomiquan.api.BaseRequest;
import com.ellerio.xiaomiquan.api.RequestLogger;
import com.ellerio.xiaomiquan.api.RequestWriter;
import com.ellerio.xiaomiquan.api.ResponseParser;
import com.ellerio.xiaomiquan.api.ResultCode;
import com.ellerio.xiaomiquan.utils.Logger;
import com.ellerio.xiaomiquan.utils.StackTraceUtils;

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
 * Base http request class.
 *
 * @param <R> the request result.
 */
abstract class AbstractHttpRequest<R extends ServiceResult> {

    /**
     * One id per request object. It is sent as the Request-Id header and appears in every log
     * line, which ties the request and response logs together.
     */
    protected String requestId = BaseRequest.generateRequestId();
    private HttpPost httpPost;

    // Write request.

    protected abstract void writeRequestBody(RequestWriter sw) throws IOException;

    /**
     * Returns null if building or encrypting throws; execute() then returns a fresh invalid result
     * without contacting the server. The plaintext is logged before encryption.
     */
    private byte[] buildRequestBytes() {
        byte[] ret = null;
        try {
            ret = buildRequestData();
            RequestLogger.logRequest(getTag(), requestId, ret);
            ret = BaseRequest.encrypt(ret);
        } catch (Exception e) {
            Logger.report(getTag(), "failed, exception: " + StackTraceUtils.stackTraceToString(e));
        }
        return ret;
    }

    /**
     * Envelope: {"user_session_id": ..., <subclass fields>}. Subclasses write inside the open
     * top-level object and must leave it balanced, because endObject here closes it.
     */
    private byte[] buildRequestData() throws IOException {
        RequestWriter sw = RequestWriter.create();
        sw.beginObject().writeString("user_session_id", BaseRequest.getUserSessionId());
        writeRequestBody(sw);
        sw.endObject();
        return sw.toByteArray();
    }


    // Parse Response

    protected abstract boolean parseBody(ResponseParser rp, R result) throws IOException;

    /**
     * A null stream gives a fresh invalid result. The result is valid only when "result" is 1 and
     * either the code is WAIT_CHANGE_SUCCEED_AS_TIMEOUT or parseBody reported data.
     */
    protected R parseResponse(InputStream is) throws IOException {
        R result = newResult();

        if (is != null) {
            ResponseParser rp = null;
            try {
                // The decrypted bytes are what gets logged and parsed.
                byte[] ret = BaseRequest.decrypt(AppUtils.readStreamBytes(is));
                RequestLogger.logResponse(getTag(), requestId, ret);
                rp = ResponseParser.parse(ret);

                Long code = null;
                Long resp = null;
                String info = null;
                boolean hasResponseData = false;

                rp.expectStartObject();
                while (!rp.isEndObject()) {
                    switch (rp.currentFieldName()) {
                        case "result": {
                            rp.nextScalar();
                            resp = rp.readLong();
                            break;
                        }
                        case "code": {
                            rp.nextScalar();
                            code = rp.readLong();
                            break;
                        }
                        case "info": {
                            rp.nextScalar();
                            info = rp.readString();
                            break;
                        }
                        case "resp_data": {
                            rp.nextStartObject();
                            hasResponseData = parseBody(rp, result);
                            break;
                        }
                        default: {
                            rp.skipValue();
                            break;
                        }
                    }
                }
                // All three fields must be present. If any is missing the result stays invalid,
                // even if resp_data parsed.
                if (resp == null || code == null || info == null)
                    Logger.report(getTag(), "invalid response json, requestId = " + requestId + ", result=" + resp + ", code=" + code + ", info=" + info);
                else {
                    if (1L == resp) {
                        // The timeout code counts as valid and timed out, whatever resp_data held.
                        if (ResultCode.WAIT_CHANGE_SUCCEED_AS_TIMEOUT == ResultCode.fromCode(code)) {
                            result.timedOut = true;
                            result.valid = true;
                        } else if (hasResponseData) {
                            result.valid = true;
                        } else {
                            Logger.report(getTag(), "invalid resp data, requestId = " + requestId + ", result=" + resp + ", code=" + code + ", info=" + info);
                        }
                    } else {
                        Logger.report(getTag(), "failed, requestId = " + requestId + ", result=" + resp + ", code=" + code + ", info=" + info);
                    }
                }
            } catch (Exception e) {
                // Any decryption or parse exception leaves the result invalid.
                Logger.report(getTag(), "failed, exception: " + StackTraceUtils.stackTraceToString(e));
                result.valid = false;
            } finally {
                // Parser and stream are closed on every path, including failures.
                if (rp != null)
                    rp.close();
                is.close();
            }
        }
        return result;
    }

    protected abstract R newResult();

    // Connect & abort

    protected abstract String getUrl();

    protected abstract String getTag();

    /**
     * Never returns null. Every failure path returns a newResult() instance, which is invalid
     * unless a flag was set.
     */
    public R execute() {
        byte[] buffer = buildRequestBytes();
        if (buffer == null)
            return newResult();

        R ret = newResult();
        String url = getUrl();
        try {
            httpPost = new HttpPost(url);
            httpPost.addHeader("Request-Id", requestId);
            httpPost.addHeader("User-Agent", AppConstants.userAgent);
            httpPost.addHeader("Content-Type", "application/octet-stream");
            httpPost.setEntity(new ByteArrayEntity(buffer));
            HttpClient hc = new DefaultHttpClient();
            // Connect and read timeouts are both 30 s. A read that waits longer ends in
            // SocketTimeoutException.
            HttpConnectionParams.setSoTimeout(hc.getParams(), 30000);
            HttpConnectionParams.setConnectionTimeout(hc.getParams(), 30000);

            HttpResponse resp = hc.execute(httpPost);
            // Once the response headers have arrived, cancel() has nothing left to abort.
            httpPost = null;
            // Any status other than 200 leaves the result invalid, and the body is not read.
            if (HttpStatus.SC_OK != resp.getStatusLine().getStatusCode()) {
                Logger.report(getTag(), "requestId=" + requestId + ", url=" + url + ", server returns '" + resp.getStatusLine() + "'");
            } else {
                HttpEntity entity = resp.getEntity();
                if (entity != null) {
                    ret = parseResponse(entity.getContent());
                } else {
                    Logger.report(getTag(), "requestId=" + requestId + ", url=" + url + ", no response body.");
                }
            }
        } catch (NoHttpResponseException e) {
            Logger.debug(getTag(), "requestId=" + requestId + ", url=" + url + ", exception: " + StackTraceUtils.stackTraceToString(e));
        } catch (SocketException e) {
            // Ignored; also thrown when the request is aborted by cancel().
        } catch (SocketTimeoutException e) {
            // A read timeout sets timedOut but leaves valid false.
            ret.timedOut = true;
        } catch (Exception e) {
            Logger.report(getTag(), "requestId=" + requestId + ", url=" + url + ", exception: " + StackTraceUtils.stackTraceToString(e));
        }
        return ret;
    }

    /**
     * Meant to be called from another thread. Aborting the pending post makes the blocked
     * execute() fail into one of its catch branches.
     */
    public void cancel() {
        if (httpPost != null)
            httpPost.abort();
    }
}
