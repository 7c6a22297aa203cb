/*
 * Runs a two-step login. A static entry point builds a helper holding either an account and
 * password, or a country code, phone and verification code. It then sends a prelogin request, and
 * its LoginCallback calls sendLoginRequest when that request succeeds. The login reply goes to
 * LoginResultCallback, which calls onLoginSuccess to store the user's data before telling the
 * LoginListener. Both callbacks read the activity and callback fields directly, so these are set
 * before any request is sent.
 */
package com.ellerio.xiaokanban;

import android.app.Activity;

import com.ellerio.xiaokanban.model.Account;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.ClientPreloginRequestBuilder;
import com.ellerio.xiaokanban.net.request.UserLoginRequestBuilder;
import com.ellerio.xiaokanban.net.request.UserLoginResponse;
import com.ellerio.xiaokanban.utils.AccountPrefs;
import com.ellerio.xiaokanban.utils.DeviceUtils;
import com.ellerio.xiaokanban.wxapi.WeChatManager;

public class LoginHelper {
    Activity activity;
    LoginListener callback;

    private String account;
    private String password;
    private String phone;
    private String verifyCode;
    private String countryCode;

    public static void loginWithAccount(LoginListener callback, Activity activity, String account, String password) {
        LoginHelper helper = new LoginHelper(callback);
        helper.activity = activity;
        helper.account = account;
        helper.password = password;
        helper.startLoginTask();
    }

    public static void loginWithPhone(LoginListener callback, Activity activity, String countryCode, String phone, String verifyCode) {
        LoginHelper helper = new LoginHelper(callback);
        helper.activity = activity;
        helper.phone = phone;
        helper.verifyCode = verifyCode;
        helper.countryCode = countryCode;
        helper.startLoginTask();
    }

    private LoginHelper(LoginListener callback) {
        this.callback = callback;
    }

    private void startLoginTask() {
        LoginCallback listener = new LoginCallback(this);
        ClientPreloginRequestBuilder requestBuilder = new ClientPreloginRequestBuilder(listener);
        RequestManager.getInstance().add(this, requestBuilder.execute());
    }

    final void sendLoginRequest() {
        LoginResultCallback listener = new LoginResultCallback(this);
        UserLoginRequestBuilder requestBuilder = new UserLoginRequestBuilder(listener);
        // A non-null account marks an account login. Otherwise the phone-login values from
        // loginWithPhone go through the builder's wx setters in the order country code, phone,
        // verification code.
        if (this.account != null) {
            requestBuilder.setAccount(this.account);
            requestBuilder.setPassword(this.password);
        } else {
            requestBuilder.setWxId(this.countryCode);
            requestBuilder.setWxName(this.phone);
            requestBuilder.setWxAvatarUrl(this.verifyCode);
        }
        // Device details are added for both kinds of login.
        requestBuilder.setOsVer(DeviceUtils.getOsVersion());
        requestBuilder.setDeviceId(DeviceUtils.getDeviceId());
        requestBuilder.setDeviceName(DeviceUtils.getDeviceName());
        RequestManager.getInstance().add(this, requestBuilder.execute());
    }

    final void onLoginSuccess(UserLoginResponse response) {
        AccountManager ud = AccountManager.getInstance();
        Account user = response.getUser();
        AccountPrefs.getInstance().setCurrentUserId(user.getId());
        String account = user.getAccount();
        // Only a non-empty account name is saved to the stored user list, while the current user
        // id is stored either way.
        if (!account.isEmpty()) {
            AccountPrefs.getInstance().saveUserToList(user.getId(), account);
        }
        ud.setAccount(account);
        // password is set only by loginWithAccount, so a phone login leaves the stored password
        // untouched.
        if (this.password != null) {
            ud.setPassword(this.password);
        }
        ud.setUserId(user.getId());
        ud.setName(user.getName());
        ud.setAvatarUrl(user.getAvatarUrl());
        ud.setSessionId(response.getSessionId());
        ud.setPhone(user.getPhone());
        ud.setEmail(user.getEmail());
        // When a WeChat login is active, its token info is refreshed after the new session data is
        // stored.
        if (WeChatManager.getInstance().isLoggedIn()) {
            WeChatManager.getInstance().getTokenInfo().refresh();
        }
    }
}
