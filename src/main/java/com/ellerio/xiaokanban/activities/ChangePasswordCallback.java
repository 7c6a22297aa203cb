/*
 * Handles the server reply to a password change from ChangePasswordActivity. On success, the new
 * password is stored in AccountManager, a fixed tip is shown and the screen closes. On failure,
 * the result code selects a fixed tip, and unlisted codes get a generic one that includes the
 * numeric code. Replies are dropped once the activity is finishing.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.UpdateUserPasswordListener;
import com.ellerio.xiaokanban.net.request.UpdateUserPasswordResponse;
import com.ellerio.xiaokanban.views.LoadingDialog;

class ChangePasswordCallback extends UpdateUserPasswordListener {

    final ChangePasswordActivity activity;
    final LoadingDialog progressDialog;
    /**
     * This is the password sent in the request. It is kept here because AccountManager is only
     * updated after the server accepts it.
     */
    final String newPassword;

    ChangePasswordCallback(ChangePasswordActivity activity, LoadingDialog progressDialog, String newPassword) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.newPassword = newPassword;
    }

    @Override
    public boolean shouldDeliver() {
        return !activity.isFinishing();
    }

    @Override
    public void onResponse(ApiResult result, UpdateUserPasswordResponse response) {
        // The button is re-enabled before anything else, so the user can retry after a failure; on
        // success the activity finishes anyway.
        activity.saveButton.setClickable(true);
        progressDialog.dismiss();
        if (result.isSucceed()) {
            // The stored password changes only on success, so a rejected change keeps the previous
            // credentials.
            AccountManager.getInstance().setPassword(newPassword);
            activity.showToast("\u4fee\u6539\u5bc6\u7801\u6210\u529f");
            activity.finish();
        } else {
            String tip;
            switch (result.getCode()) {
                case CHANGE_PASSWORD_FAILED_AS_EMPTY_PASSWORD_OR_ORIGINAL_PASSWORD:
                    tip = "\u4fee\u6539\u5bc6\u7801\u5931\u8d25\uff0c\u539f\u5bc6\u7801\u548c\u65b0\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a";
                    break;

                case CHANGE_PASSWORD_FAILED_AS_INCORRECT_ORIGINAL_PASSWORD:
                    tip = "\u4fee\u6539\u5bc6\u7801\u5931\u8d25\uff0c\u539f\u5bc6\u7801\u8f93\u5165\u4e0d\u6b63\u786e";
                    break;

                case CHANGE_PASSWORD_FAILED_AS_SERVER_ERROR:
                    tip = "\u4fee\u6539\u5bc6\u7801\u5931\u8d25\uff0c\u670d\u52a1\u5668\u9519\u8bef";
                    break;

                case CHANGE_PASSWORD_FAILED_AS_SAME_ORIGINAL_PASSWORD_AND_PASSWORD:
                    tip = "\u4fee\u6539\u5bc6\u7801\u5931\u8d25\uff0c\u65b0\u5bc6\u7801\u4e0d\u80fd\u539f\u5bc6\u7801\u76f8\u540c";
                    break;

                // Codes without their own case get a generic tip that ends with the raw numeric
                // value, so unexpected codes still produce a message.
                default:
                    tip = "\u4fee\u6539\u5bc6\u7801\u5931\u8d25\uff0c\u9519\u8bef\u7801\uff1a" + result.getCode().getCode();
                    break;
            }
            activity.showToast(tip);
        }
    }
}
