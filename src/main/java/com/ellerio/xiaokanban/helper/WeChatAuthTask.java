/*
 * Runs the WeChat code exchange off the main thread for WeChatAuthHelper. doInBackground fetches
 * an access token for the helper's code, then the user info, and stores it in the helper.
 * onPostExecute passes the result and user to the callback if one is set.
 */
package com.ellerio.xiaokanban.helper;

import android.os.AsyncTask;

import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.wxapi.WeChatManager;

class WeChatAuthTask extends AsyncTask<Void, Void, Boolean> {
	final WeChatAuthHelper helper;

	WeChatAuthTask(WeChatAuthHelper helper) {
		this.helper = helper;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return authenticateInBackground();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		notifyResult(result);
	}

	protected Boolean authenticateInBackground() {
		if (!WeChatManager.getInstance().fetchAccessToken(helper.wechatCode)) {
			AppLogger.reportEvent(WeChatAuthHelper.TAG, "WeChat authenticate FAILED.");
			// A failed token fetch leaves wxUser null, as set in the helper's constructor.
			return false;
		}
		helper.wxUser = WeChatManager.getInstance().getUserInfo();
		// Success needs both a token and non-null user info; wxUser is written on the background
		// thread and read afterwards in onPostExecute.
		return helper.wxUser != null;
	}

	protected void notifyResult(Boolean authResult) {
		if (helper.callback != null) {
			helper.callback.onAuthResult(authResult, helper.wxUser);
		}
	}

}
