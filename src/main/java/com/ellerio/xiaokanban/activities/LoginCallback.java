/*
 * Handles a login outcome for RegisterAndLoginActivity: it hides the progress bar, re-enables the
 * OK button, then shows a failure toast or finishes with a success result.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.ellerio.xiaokanban.LoginListener;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.net.ApiResultCode;

class LoginCallback implements LoginListener {
    final RegisterAndLoginActivity activity;

    LoginCallback(RegisterAndLoginActivity activity) {
        this.activity = activity;
    }

    public void onLoginResult(boolean success, ApiResultCode code) {
        // The bar may be absent from the layout, hence the null check; 8 is View.GONE.
        View progressBar = this.activity.findViewById(R.id.progress_bar);
        if (progressBar != null) {
            progressBar.setVisibility(8);
        }

        this.activity.okButton.setEnabled(true);
        if (!success) {
            String message;
            // Three credential failure codes share one wrong-account-or-password message; any
            // other code is shown by its number.
            switch (code) {
                case USER_LOGIN_FAILED_AS_NO_SUCH_USER:
                case USER_LOGIN_FAILED_AS_INVALID_FORMAT_INPUT:
                case USER_LOGIN_FAILED_AS_UPDATE_USER_INFO_FAILED:
                    message = "您输入的帐号或密码不正确，请重新输入。";
                    break;
                default:
                    message = "登录失败，错误码：" + code.getCode();
            }

            this.activity.showToast(message);
        } else {
            // -1 is the value of Activity.RESULT_OK.
            this.activity.setResultWithData(-1, true);
            this.activity.finish();
        }

    }
}
