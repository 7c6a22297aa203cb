/*
 * Receives an upload's outcome, its result code and a long value, which is -1 on failure.
 */
package com.ellerio.xiaokanban.helper;

import com.ellerio.xiaokanban.net.ApiResultCode;

public interface UploadResultListener {

    void onResult(Boolean result, ApiResultCode errorCode, long timestamp);

}
