/*
 * Handles a login result on StartActivity. Success moves on to account sync, while failure
 * restores the login buttons, clears the stored token and shows a message only for logins that
 * were not automatic.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.LoginListener;
import com.ellerio.xiaokanban.net.ApiResultCode;

class LoginCallback2 implements LoginListener {
    final StartActivity activity;
    final boolean autoLogin;

    LoginCallback2(StartActivity activity, boolean autoLogin) {
        this.activity = activity;
        this.autoLogin = autoLogin;
    }

    @Override
    public void onLoginResult(boolean isSucceed, ApiResultCode code) {
        if (!isSucceed) {
            activity.showLoginButtons();
            // 自动登录失败不需要提示
            // 其他方式登录失败需要提示用户错误
            if (!autoLogin) {
                String msg = "";
                // The codes for no such user, bad input format and a failed user-info update share
                // the wrong account-or-password message; any other code shows its numeric code.
                switch (code) {
                    case USER_LOGIN_FAILED_AS_NO_SUCH_USER:
                    case USER_LOGIN_FAILED_AS_INVALID_FORMAT_INPUT:
                    case USER_LOGIN_FAILED_AS_UPDATE_USER_INFO_FAILED:
                        msg = "您输入的帐号或密码不正确，请重新输入。";
                        break;
                    default:
                        msg = "登录失败，错误码：" + code.getCode();
                }
                activity.showToast(msg);
            }
            AccountManager.getInstance().clearToken("");
        } else {
            activity.syncAccount();
        }
    }
}
