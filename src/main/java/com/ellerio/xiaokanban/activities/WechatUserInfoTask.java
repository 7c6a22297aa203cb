/*
 * Exchanges a WeChat code for an access token off the main thread. It then either shows a failure
 * toast or asks the activity to sync its WeChat info.
 */
package com.ellerio.xiaokanban.activities;

import android.os.AsyncTask;

import com.ellerio.xiaokanban.wxapi.WeChatManager;

class WechatUserInfoTask extends AsyncTask<Void, Void, Boolean> {
    final CurrentUserInfoActivity activity;
    final String wxCode;
    WechatUserInfoTask(CurrentUserInfoActivity activity, String wxCode) {
        this.activity = activity;
        this.wxCode = wxCode;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return fetchWechatUserInfo(params);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        onWechatUserInfoLoaded(success);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Boolean fetchWechatUserInfo(Void... params) {
        // Runs on the worker thread; the value returned by WeChatManager decides the branch taken
        // in onPostExecute.
        return WeChatManager.getInstance().fetchAccessToken(wxCode);
    }

    protected void onWechatUserInfoLoaded(Boolean success) {
        // This runs on the main thread, so the toast and the sync can touch the UI.
        if (!success) {
            activity.showToast("\u83b7\u53d6\u5fae\u4fe1\u4fe1\u606f\u5931\u8d25");
            return;
        }

        activity.syncWeChatInfo();
    }
}
