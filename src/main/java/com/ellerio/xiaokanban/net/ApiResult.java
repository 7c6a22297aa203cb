/*
 * Wraps the outcome of one network request as a single value: success flag, result code, message,
 * HTTP status, request id, URL and any exception. Four public constructors cover a server-reported
 * status, a Java exception, a Volley error and an unparsable response. All of them feed one
 * private constructor, and only the server-status path can yield success. Result codes are either
 * looked up by number in ApiResultCode or picked from its client-side constants. Callers set
 * requestName afterwards, and it prefixes the text built by describe and toString.
 */
package com.ellerio.xiaokanban.net;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.ellerio.xiaokanban.utils.ExceptionUtils;

import lombok.NonNull;

public class ApiResult {
    /**
     * True only when the server-status constructor received status 1; every other constructor
     * passes false.
     */
    private boolean succeed;

    private ApiResultCode code;

    private String info;

    /**
     * HTTP status of the response, or 0 when there is none, as for internal exceptions or Volley
     * errors without a networkResponse.
     */
    private int httpCode;

    protected ResponseData listener;

    // 请求名称
    // 此处的作用主要是业务层在打印请求失败日志时，在前面显示具体的请求名称，便于日志追踪
    protected String requestName = "unknownRequest";

    private String requestId;

    private String url;

    private Exception exception;

    public boolean isSucceed() {
        return succeed;
    }

    public ApiResultCode getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public int getHttpCode() {
        return httpCode;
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

    public void setListener(ResponseData listener) {
        this.listener = listener;
    }

    private ApiResult(boolean succeed, ApiResultCode code, String info, int httpCode,
                      String requestId, String url, Exception exception) {
        this.succeed = succeed;
        this.code = code;
        this.info = info;
        this.httpCode = httpCode;
        this.requestId = requestId;
        this.url = url;

        this.exception = exception;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    /**
     * 根据服务器返回的状态构造一个结果
     */
    public ApiResult(long status, long code, @NonNull String info, int httpCode,
                     @NonNull String requestId, @NonNull String url) {
        // Success follows status alone, not code. For example, status 1 with code 0 gives
        // succeed=true and API_REQUEST_SUCCEED, while a code missing from the enum becomes
        // UNKNOWN.
        this(status == 1, ApiResultCode.fromCode(code), info, httpCode, requestId, url, null);
    }

    /**
     * 由于内部Java处理异常而构造一个结果
     */
    public ApiResult(@NonNull Exception exception, @NonNull String requestId,
                     @NonNull String url) {
        // Uses the fixed code FAILED_AS_INTERNAL_EXCEPTION and httpCode 0, since no HTTP status is
        // involved.
        this(false, ApiResultCode.FAILED_AS_INTERNAL_EXCEPTION, exception.toString(), 0,
                requestId, url, exception);
    }


    /**
     * 由于网络库处理异常而构造一个结果
     */
    public ApiResult(@NonNull VolleyError error, @NonNull String requestId,
                     @NonNull String url) {
        // A NoConnectionError maps to FAILED_AS_NO_CONNECTION and any other Volley error to
        // DUMMY_VALUE; the HTTP status comes from the error's response when one exists.
        this(false, toResultCode(error), error.toString(), getHttpStatus(error),
                requestId, url, error);
    }

    /**
     * 请求成功但服务器返回的JSON数据无效
     */
    public ApiResult(long code, int httpCode, @NonNull String requestId, @NonNull String url) {
        // Keeps the server's code and HTTP status but forces failure and a fixed info text.
        this(false, ApiResultCode.fromCode(code), "invalid resp data", httpCode, requestId, url, null);
    }

    public boolean isFailed() {
        return !succeed;
    }

    public String describe() {
        // requestName is concatenated into the format pattern rather than passed as an argument,
        // so it must not contain '%'.
        return String.format(getRequestName() + " failed, requestId=%s, httpCode=%d, code=%s, info='%s', url='%s', exception=%s",
                getRequestId(), getHttpCode(), getCode(), getInfo(), getUrl(),
                ExceptionUtils.stackTraceToString(getException()));
    }

    @Override
    public String toString() {
        return String.format(getRequestName() + "$Result{ succeed=%b, code=%s, info='%s', url='%s', requestId=%s, exception=%s }",
                isSucceed(), getCode(), getInfo(), getUrl(), getRequestId(),
                ExceptionUtils.stackTraceToString(getException()));
    }

    protected String getRequestName() {
        return requestName;
    }

    private static ApiResultCode toResultCode(VolleyError error) {
        if (error instanceof NoConnectionError) {
            return ApiResultCode.FAILED_AS_NO_CONNECTION;

        } else {
            return ApiResultCode.DUMMY_VALUE;
        }
    }

    private static int getHttpStatus(VolleyError error) {
        if (error.networkResponse == null) {
            return 0;
        }

        return error.networkResponse.statusCode;
    }
}
