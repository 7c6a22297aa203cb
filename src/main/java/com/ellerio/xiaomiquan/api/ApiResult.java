/*
 * Holds the outcome of one API call: a success flag, a ResultCode, a text message, the HTTP
 * status, the request id and URL, and any exception. The four public constructors cover a parsed
 * response body, an exception thrown in the client, a Volley network error, and a body that
 * arrived but could not be used. All of them pass through one private constructor. The request
 * name and the response data are attached afterwards through setters, and toString joins
 * everything into one log line.
 */
package com.ellerio.xiaomiquan.api;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import com.ellerio.xiaomiquan.utils.StackTraceUtils;

import lombok.NonNull;

public class ApiResult {
    protected ResponseData request;
    protected String requestName = "unknownRequest";
    private boolean succeed;
    private ResultCode code;
    private String info;
    private int statusCode;
    private String requestId;
    private String url;
    private Exception exception;

    public boolean isSucceed() {
        return succeed;
    }

    public ResultCode getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public Exception getException() {
        return exception;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getUrl() {
        return url;
    }

    public void setRequest(ResponseData respData) {
        this.request = respData;
    }

    @Override
    public String toString() {
        // The request name is placed in front of the format pattern, so a result nobody named
        // prints as "unknownRequest$Result{...}". The exception is written out as its stack-trace
        // string.
        return String.format(getRequestName() + "$Result{ succeed=%b, code=%s, info='%s', url='%s', requestId=%s, exception=%s }",
                isSucceed(), getCode(), getInfo(),
                getUrl(), getRequestId(),
                StackTraceUtils.stackTraceToString(getException()));
    }

    protected String getRequestName() {
        return requestName;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    // general result makers
    private ApiResult(boolean succeed, ResultCode code, String info, int statusCode, String requestId, String url,
                      Exception exception) {
        this.succeed = succeed;
        this.code = code;
        this.info = info;
        this.statusCode = statusCode;
        this.requestId = requestId;
        this.url = url;
        this.exception = exception;
    }

    public ApiResult(long status, long code, @NonNull String info, int statusCode, @NonNull String requestId,
                     @NonNull String url) {
        this(1 == status, ResultCode.fromCode(code), info, statusCode, requestId, url, null);
    }

    /**
     * Covers failures raised inside the client. The code is FAILED_AS_INTERNAL_EXCEPTION, the HTTP
     * status is 0 and the exception's toString becomes the info text.
     */
    public ApiResult(@NonNull Exception exception, @NonNull String requestId, @NonNull String url) {
        this(
                false,
                ResultCode.FAILED_AS_INTERNAL_EXCEPTION,
                exception.toString(),
                0,
                requestId,
                url,
                exception
        );
    }

    public ApiResult(@NonNull VolleyError error, @NonNull String requestId, @NonNull String url) {
        this(
                false,
                toResultCode(error),
                error.toString(),
                toStatusCode(error),
                requestId,
                url,
                error
        );
    }

    /**
     * Covers a response body whose content could not be used. The info is always "invalid resp
     * data" and succeed is always false, whatever the code maps to.
     */
    public ApiResult(long errorCodeOfApiResultBody, int statusCode, @NonNull String requestId,
                     @NonNull String url) {
        this(
                false,
                ResultCode.fromCode(errorCodeOfApiResultBody),
                "invalid resp data",
                statusCode,
                requestId,
                url,
                null
        );
    }

    /**
     * Every VolleyError other than NoConnectionError, such as a timeout or a server error, maps to
     * DUMMY_VALUE.
     */
    private static ResultCode toResultCode(VolleyError error) {
        // 对于网络无连接异常，则返回用户无网络导致的请求异常情况
        if (error instanceof NoConnectionError) {
            return ResultCode.FAILED_AS_NO_CONNECTION;
        } else {
            return ResultCode.DUMMY_VALUE;
        }
    }

    /**
     * Volley leaves networkResponse null when no HTTP response arrived, so in that case the status
     * is reported as 0.
     */
    private static int toStatusCode(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        return response == null ? 0 : response.statusCode;
    }
}
