/*
 * Handles the WeChat user-info lookup on StartActivity. Failure restores the login buttons and
 * shows a toast. Success stores the open id and union id in AccountManager and then calls
 * performLogin(false).
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.helper.WeChatAuthCallback;
import com.ellerio.xiaokanban.wxapi.WeChatUserInfo;

class WeixinInfoCallback implements WeChatAuthCallback {
    final StartActivity activity;

    WeixinInfoCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthResult(Boolean isSucceed, WeChatUserInfo userInfo) {
        if (!isSucceed) {
            activity.showLoginButtons();
            activity.showToast("获取微信信息失败");
        } else {
            AccountManager.getInstance().setOpenId(userInfo.getOpenId());
            AccountManager.getInstance().setUnionId(userInfo.getUnionId());
            activity.performLogin(false);
        }
    }
}
