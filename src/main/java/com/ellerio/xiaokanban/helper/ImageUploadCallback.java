/*
 * Handles the reply to an image pre-upload request for a MediaUploadHelper and turns it into
 * either a final result on the helper's callback or a further upload step. On success, an empty
 * post URL ends the flow with the image id, and a non-empty one passes the id and both URLs to
 * helper.uploadInBackground. On failure the result is logged and the callback gets false with id
 * -1.
 */
package com.ellerio.xiaokanban.helper;

import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.PreUploadImageListener;
import com.ellerio.xiaokanban.net.request.PreUploadImageResponse;
import com.ellerio.xiaokanban.utils.AppLogger;

class ImageUploadCallback extends PreUploadImageListener {

    final MediaUploadHelper helper;

    ImageUploadCallback(MediaUploadHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean shouldDeliver() {
        return true;
    }

    @Override
    public void onResponse(ApiResult result, PreUploadImageResponse response) {
        if (result.isSucceed()) {
            long imageId = response.getImageId();
            String uploadUrl = response.getPostUrl();
            if (uploadUrl.isEmpty()) {
                helper.callback.onResult(true, result.getCode(), imageId);
            } else {
                // 仍需上传图片数据
                helper.uploadInBackground(imageId, uploadUrl, result.getUrl());
            }
        } else {
            AppLogger.reportEvent("UploadImageHelper", result.describe());
            helper.callback.onResult(false, result.getCode(), -1);
        }
    }
}
