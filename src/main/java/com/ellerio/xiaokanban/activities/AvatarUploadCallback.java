/*
 * Receives the upload result for a new avatar image. On failure it shows the error code and closes
 * the loading state; on success it asks the activity to request the user info update with the
 * upload's request id.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.net.ApiResultCode;
import com.ellerio.xiaokanban.helper.UploadResultListener;

class AvatarUploadCallback implements UploadResultListener {
    final CurrentUserInfoActivity activity;

    AvatarUploadCallback(CurrentUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, ApiResultCode apiResultCode, long requestId) {
        if (!success) {
            activity.showToast("\u8bbe\u7f6e\u5934\u50cf\u5931\u8d25,\u56fe\u7247\u4e0a\u4f20\u5934\u50cf\u5931\u8d25, \u9519\u8bef\u7801\uff1a" + apiResultCode.getCode());
            activity.cancelLoading();
            return;
        }

        activity.requestUserInfo(requestId);
    }
}
