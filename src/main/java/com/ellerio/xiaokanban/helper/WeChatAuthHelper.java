/*
 * Starts WeChat sign-in from an authorization code. authenticate creates a helper holding the code
 * and callback and runs a WeChatAuthTask, which fills wxUser in the background and reports to the
 * callback when done.
 */
package com.ellerio.xiaokanban.helper;

import com.ellerio.xiaokanban.wxapi.WeChatUserInfo;

public class WeChatAuthHelper {
	String wechatCode;
	WeChatAuthCallback callback;
	WeChatUserInfo wxUser;

	static final String TAG = WeChatAuthHelper.class.getSimpleName();

	public static void authenticate(String code, WeChatAuthCallback callback) {
		WeChatAuthHelper helper = new WeChatAuthHelper(code, callback);
		helper.start();
	}

	private WeChatAuthHelper(String code, WeChatAuthCallback callback) {
		this.wechatCode = code;
		this.callback = callback;
		wxUser = null;
	}

	private void start() {
		new WeChatAuthTask(this).execute();
	}
}
