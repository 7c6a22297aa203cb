/*
 * Handles the server reply to an account-binding request made from a CurrentUserInfoActivity. A
 * failed reply becomes a toast message chosen by its result code, and the WeChat authorization is
 * cleared. A successful reply copies the returned user's bind status, phone and account into the
 * AccountManager singleton, then posts a CurrentUserChangeEvent on the default EventBus. Nothing
 * is delivered once the activity is finishing.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.event.CurrentUserChangeEvent;
import com.ellerio.xiaokanban.model.Account;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.BaseResponse;
import com.ellerio.xiaokanban.net.request.UserInfoResponse;
import com.ellerio.xiaokanban.wxapi.WeChatManager;

/**
 * 绑定账号之后的回调
 */
class BindAccountCallback2 extends BaseResponse {

    final CurrentUserInfoActivity activity;

    BindAccountCallback2(CurrentUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldDeliver() {
        // Returns false while the activity is finishing, so neither the toast nor the account
        // update runs for a closing screen.
        return !activity.isFinishing();
    }

    @Override
    public void onResponse(ApiResult result, UserInfoResponse response) {
        if (!result.isSucceed()) {
            String showMessage;
            // Known binding failure codes get a fixed message; any other code falls to the default
            // branch, which shows its numeric value.
            switch (result.getCode()) {
                case BIND_ACCOUNT_FAILED_AS_ACCOUNT_OR_WX_ID_EMPTY:
                    showMessage = "绑定失败，账号或者微信账号为空";
                    break;
                case BIND_ACCOUNT_FAILED_AS_ACCOUNT_OR_PASSWORD_EMPTY:
                    showMessage = "绑定失败，账号或和密码不能为空";
                    break;
                case BIND_ACCOUNT_FAILED_AS_ACCOUNT_NOT_SUPPLIED:
                    showMessage = "绑定失败，账号格式有误，\n请输入字母、数字或者下划线格式数据";
                    break;
                case BIND_ACCOUNT_FAILED_AS_PASSWORD_NOT_SUPPLIED:
                    showMessage = "绑定失败，密码格式有误，\n请输入字母、数字或者下划线格式数据";
                    break;
                case BIND_ACCOUNT_FAILED_AS_WX_ID_NOT_NEED_BIND:
                    showMessage = "绑定失败，该账号已经绑定了微信账号了";
                    break;
                case BIND_ACCOUNT_FAILED_AS_WX_ID_HAS_BEEN_BIND:
                    showMessage = "绑定失败，该微信账号已经使用";
                    break;
                case BIND_ACCOUNT_FAILED_AS_THIS_ACCOUNT_HAS_BEEN_BIND:
                    showMessage = "绑定失败，账号已经被其他用户绑定了";
                    break;
                default:
                    showMessage = "绑定失败，错误码：" + result.getCode().getCode();
                    break;
            }
            activity.showToast(showMessage);
            // Runs on every failed reply after the toast; the return that follows leaves
            // AccountManager untouched.
            WeChatManager.getInstance().clearAuth();
            return;
        }
        final Account currentUser = response.getUser();
        final AccountManager accountManager = AccountManager.getInstance();
        // Only these three fields are copied, and all three are stored before the event below is
        // posted.
        accountManager.setBindStatus(currentUser.getBindStatus());
        accountManager.setPhone(currentUser.getPhone());
        accountManager.setAccount(currentUser.getAccount());
        //更新显示中的当前用户
        de.greenrobot.event.EventBus.getDefault().post(new CurrentUserChangeEvent(8L));
    }
}
