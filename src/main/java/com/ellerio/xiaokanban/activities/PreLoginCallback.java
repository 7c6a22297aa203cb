/*
 * Continues the auth flow from the pre-login reply. On success it registers or logs in with the
 * stored account and password, depending on the activity's mode. On failure it re-enables the OK
 * button, shows the code and logs the result.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.ClientPreloginListener;
import com.ellerio.xiaokanban.net.request.ClientPreloginResponse;
import com.ellerio.xiaokanban.utils.AppLogger;

class PreLoginCallback extends ClientPreloginListener {
    final RegisterAndLoginActivity activity;
    final String account;
    final String password;

    PreLoginCallback(RegisterAndLoginActivity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    /**
     * Answers false once the activity is finishing.
     */
    public boolean shouldDeliver() {
        return !this.activity.isFinishing();
    }

    public void onResponse(ApiResult result, ClientPreloginResponse response) {
        // The button is re-enabled so the user can retry; the result's description is reported as
        // an event.
        if (!result.isSucceed()) {
            this.activity.okButton.setEnabled(true);
            this.activity.showToast("预登录失败, 错误码:" + result.getCode());
            AppLogger.reportEvent("RegisterAndLoginActivity", result.describe());
        } else if (this.activity.modeHolder.mode == AuthMode.REGISTER) {
            this.activity.registerUser(this.account, this.password);
        } else {
            this.activity.login(this.account, this.password);
        }

    }
}
