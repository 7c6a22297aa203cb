/*
 * Handles the reply to the user login request. On success it stores the session through
 * LoginHelper, and in every case it passes the outcome and result code to the helper's listener.
 */
package com.ellerio.xiaokanban;

import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.ApiResultCode;
import com.ellerio.xiaokanban.net.request.UserLoginListener;
import com.ellerio.xiaokanban.net.request.UserLoginResponse;
import com.ellerio.xiaokanban.utils.AppLogger;

class LoginResultCallback extends UserLoginListener {
    final LoginHelper helper;

    LoginResultCallback(LoginHelper helper) {
        super();
        this.helper = helper;
    }


    @Override
    public boolean shouldDeliver() {
        // Returns false once the helper's activity is finishing.
        return !helper.activity.isFinishing();
    }

    @Override
    public void onResponse(ApiResult result, UserLoginResponse response) {
        if (result.isSucceed()) {
            // Account data is stored before the listener runs, so a listener reacting to success
            // already finds the new session in AccountManager.
            helper.onLoginSuccess(response);
            helper.callback.onLoginResult(true, result.getCode());
        } else {
            helper.callback.onLoginResult(false, result.getCode());
            ApiResultCode code = result.getCode();
            // The four listed login failure codes reach the listener but are not reported as
            // events; every other failure code is reported.
            if (!(code == ApiResultCode.USER_LOGIN_FAILED_AS_NO_SUCH_USER ||
                    code == ApiResultCode.USER_LOGIN_FAILED_AS_INVALID_FORMAT_INPUT ||
                    code == ApiResultCode.USER_LOGIN_FAILED_AS_UPDATE_NEW_USER_SESSION_FAILED ||
                    code == ApiResultCode.USER_LOGIN_FAILED_AS_EMPTY_NAME)) {
                AppLogger.reportEvent("LoginHelper", result.describe());
            }
        }
    }
}
