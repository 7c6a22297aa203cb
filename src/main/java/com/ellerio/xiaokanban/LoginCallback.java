/*
 * Handles the reply to the prelogin request. On success it has the owning LoginHelper send the
 * real login request. On failure it passes the result code to the helper's listener and reports
 * the failure as an event.
 */
package com.ellerio.xiaokanban;

import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.ClientPreloginListener;
import com.ellerio.xiaokanban.net.request.ClientPreloginResponse;
import com.ellerio.xiaokanban.utils.AppLogger;

class LoginCallback extends ClientPreloginListener {
    final LoginHelper helper;

    LoginCallback(LoginHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public boolean shouldDeliver() {
        return !helper.activity.isFinishing();
    }

    @Override
    public void onResponse(ApiResult result, ClientPreloginResponse response) {
        if (result.isSucceed()) {
            helper.sendLoginRequest();
        } else {
            helper.callback.onLoginResult(false, result.getCode());
            AppLogger.reportEvent("LoginHelper", result.describe());
        }
    }
}
