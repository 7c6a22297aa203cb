/*
 * Completes an account-binding request for BindAccountActivity. On success, the returned user's
 * nickname is written into the member cache, and the typed account, password and nickname are
 * saved in AccountManager. A CurrentUserChangeEvent is then posted on the default EventBus and the
 * screen closes. On failure, the result code picks a fixed tip shown as a toast, and unlisted
 * codes get a generic tip with the numeric code appended.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.event.CurrentUserChangeEvent;
import com.ellerio.xiaokanban.model.Account;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.BaseResponse;
import com.ellerio.xiaokanban.net.request.UserInfoResponse;
import com.ellerio.xiaokanban.views.LoadingDialog;

class BindAccountCallback extends BaseResponse {

    final BindAccountActivity activity;
    final LoadingDialog progressDialog;
    /**
     * The account and password are the values typed when the request was made. They are saved only
     * after the server confirms the bind, so a failed bind leaves the stored credentials
     * unchanged.
     */
    final String account;
    final String password;

    BindAccountCallback(BindAccountActivity activity, LoadingDialog progressDialog, String account, String password) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.account = account;
        this.password = password;
    }

    @Override
    public boolean shouldDeliver() {
        // Nothing is delivered once the activity is finishing, so a late reply cannot save
        // credentials or show toasts on a closing screen.
        return !activity.isFinishing();
    }

    @Override
    public void onResponse(ApiResult result, UserInfoResponse response) {
        // The dialog is dismissed before branching, so the spinner goes away whether the bind
        // succeeded or failed.
        progressDialog.dismiss();
        if (result.isSucceed()) {
            Account user = response.getUser();
            String nickname = user.getNickname();
            // update cache
            MemberCache.getInstance().setName(user.getId(), nickname, true);
            // update account info
            AccountManager accountManager = AccountManager.getInstance();
            accountManager.setAccount(account);
            accountManager.setPassword(password);
            accountManager.setNickname(nickname);
            // The event is posted only after AccountManager holds the new account, password and
            // nickname, so subscribers that read it while handling the event see the updated
            // values.
            de.greenrobot.event.EventBus.getDefault().post(new CurrentUserChangeEvent(5L));
            activity.finish();
        } else {
            String tip;
            switch (result.getCode()) {
                case BIND_ACCOUNT_FAILED_AS_ACCOUNT_OR_PASSWORD_EMPTY:
                    tip = "\u7ed1\u5b9a\u5931\u8d25\uff0c\u8d26\u53f7\u6216\u548c\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a";
                    break;

                case BIND_ACCOUNT_FAILED_AS_ACCOUNT_NOT_SUPPLIED:
                    tip = "\u7ed1\u5b9a\u5931\u8d25\uff0c\u8d26\u53f7\u683c\u5f0f\u6709\u8bef\uff0c\n\u8bf7\u8f93\u5165\u5b57\u6bcd\u3001\u6570\u5b57\u6216\u8005\u4e0b\u5212\u7ebf\u683c\u5f0f\u6570\u636e";
                    break;

                case BIND_ACCOUNT_FAILED_AS_WX_ID_HAS_BEEN_BIND:
                    tip = "\u7ed1\u5b9a\u5931\u8d25\uff0c\u8be5\u5fae\u4fe1\u8d26\u53f7\u5df2\u7ecf\u4f7f\u7528";
                    break;

                case BIND_ACCOUNT_FAILED_AS_THIS_ACCOUNT_HAS_BEEN_BIND:
                    tip = "\u7ed1\u5b9a\u5931\u8d25\uff0c\u8d26\u53f7\u5df2\u7ecf\u88ab\u5176\u4ed6\u7528\u6237\u7ed1\u5b9a\u4e86";
                    break;

                case BIND_ACCOUNT_FAILED_AS_ACCOUNT_OR_WX_ID_EMPTY:
                    tip = "\u7ed1\u5b9a\u5931\u8d25\uff0c\u8d26\u53f7\u6216\u8005\u5fae\u4fe1\u8d26\u53f7\u4e3a\u7a7a";
                    break;

                case BIND_ACCOUNT_FAILED_AS_PASSWORD_NOT_SUPPLIED:
                    tip = "\u7ed1\u5b9a\u5931\u8d25\uff0c\u5bc6\u7801\u683c\u5f0f\u6709\u8bef\uff0c\n\u8bf7\u8f93\u5165\u5b57\u6bcd\u3001\u6570\u5b57\u6216\u8005\u4e0b\u5212\u7ebf\u683c\u5f0f\u6570\u636e";
                    break;

                case BIND_ACCOUNT_FAILED_AS_WX_ID_NOT_NEED_BIND:
                    tip = "\u7ed1\u5b9a\u5931\u8d25\uff0c\u8be5\u8d26\u53f7\u5df2\u7ecf\u7ed1\u5b9a\u4e86\u5fae\u4fe1\u8d26\u53f7\u4e86";
                    break;

                // Codes without a case here fall back to a generic tip that ends with the raw
                // value from getCode().getCode(), so any other failure code still shows a message.
                default:
                    tip = "\u7ed1\u5b9a\u5931\u8d25\uff0c\u9519\u8bef\u7801\uff1a" + result.getCode().getCode();
                    break;
            }
            activity.showToast(tip);
        }
    }
}
