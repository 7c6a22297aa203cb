/*
 * Handles the registration reply. Failures show a toast chosen by result code and re-enable the OK
 * button. Success shows a progress toast and logs in at once with the same account and password.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.UserRegisterListener;
import com.ellerio.xiaokanban.net.request.UserRegisterResponse;

class RegisterCallback extends UserRegisterListener {
    final RegisterAndLoginActivity activity;
    final String account;
    final String password;

    RegisterCallback(RegisterAndLoginActivity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    public boolean shouldDeliver() {
        return !this.activity.isFinishing();
    }

    public void onResponse(ApiResult result, UserRegisterResponse response) {
        if (!result.isSucceed()) {
            // The default text includes the numeric code; the switch replaces it for the known
            // registration failures.
            String message = "注册失败，错误码：" + result.getCode().getCode();
            switch (result.getCode()) {
                case USER_REGISTER_FAILED_AS_ACCOUNT_EXISTED:
                    message = "注册失败,帐号已被注册。";
                    break;
                case USER_REGISTER_FAILED_AS_INVALID_FORMAT_ACCOUNT:
                case USER_REGISTER_FAILED_AS_INVALID_FORMAT_PASSWORD:
                case USER_REGISTER_FAILED_AS_ADD_USER_INFO_FAILED:
                    // Bad account format, bad password format and a failure to add user info all
                    // share the allowed-characters message: letters, digits, underscore or dot.
                    message = "注册失败,帐号（或密码）不符合要求。\n仅支持英文字母、数字、英文下划线或点。";
                    break;
                default:
                    break;
            }

            this.activity.showToast(message);
            this.activity.okButton.setEnabled(true);
        } else {
            this.activity.showToast("完成注册，正在登录...");
            // Login reuses the credentials captured at construction, so registration and login use
            // the same pair.
            this.activity.login(this.account, this.password);
        }

    }
}
