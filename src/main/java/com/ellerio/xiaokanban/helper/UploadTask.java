/*
 * Uploads an image file's bytes off the main thread and reports the outcome through the helper's
 * callback. doInBackground opens the file that ExternalStorageManager resolves for helper.path and
 * hands it, with fileToken, to helper.parseUploadResponse. onPostExecute, which AsyncTask runs on
 * the main thread, passes true with timestamp or false with -1, each time together with
 * helper.errorCode.
 */
package com.ellerio.xiaokanban.helper;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.ExceptionUtils;
import com.ellerio.xiaokanban.utils.ExternalStorageManager;

class UploadTask extends AsyncTask<Void, Void, Boolean> {

    final MediaUploadHelper helper;
    final String fileToken;
    final String requestId2;
    final long timestamp;

    UploadTask(MediaUploadHelper helper, String fileToken, String requestId2, long timestamp) {
        this.helper = helper;
        this.fileToken = fileToken;
        this.requestId2 = requestId2;
        this.timestamp = timestamp;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean result;
        try {
            // 上传图片文件
            FileInputStream fileInputStream =
                new FileInputStream(ExternalStorageManager.getInstance().getImageFile(helper.path));
            BufferedInputStream inputStream = new BufferedInputStream(fileInputStream);
            // The finally block closes the streams whether parseUploadResponse returns or throws.
            try {
                result = helper.parseUploadResponse(fileToken, inputStream);
            } finally {
                // 关闭资源
                fileInputStream.close();
                inputStream.close();
            }
        } catch (Exception e) {
            // Any failure, including a missing file, is logged with requestId2 and the stack trace
            // and becomes false, so no exception leaves the background thread.
            AppLogger.reportEvent("UploadImageHelper", "RequestId: " + requestId2 + ", Exception: " + ExceptionUtils.stackTraceToString(e));
            result = false;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            helper.callback.onResult(true, helper.errorCode, timestamp);
        } else {
            helper.callback.onResult(false, helper.errorCode, -1);
        }
    }
}
