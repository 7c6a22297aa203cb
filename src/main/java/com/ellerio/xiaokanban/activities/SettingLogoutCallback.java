/*
 * Logout response handler for SettingActivity. It dismisses the loading dialog, then on success
 * clears local data and notifies the application of the logout; on failure it shows the error
 * code.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaomiquan.XmqApplication;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.UserLogoutListener;
import com.ellerio.xiaokanban.net.request.UserLogoutResponse;
import com.ellerio.xiaokanban.views.LoadingDialog;

class SettingLogoutCallback extends UserLogoutListener {
    final SettingActivity activity;
    final LoadingDialog loadingDialog;

    SettingLogoutCallback(SettingActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public boolean shouldDeliver() {
        return !activity.isFinishing();
    }

    @Override
    public void onResponse(ApiResult apiResult, UserLogoutResponse response) {
        loadingDialog.dismiss();
        if (apiResult.isSucceed()) {
            activity.clearLocalData();
            XmqApplication.getInstance().onUserLoggedOut();
        } else {
            activity.showToast("退出失败，错误码:" + apiResult.getCode().getCode());
        }
    }
}
