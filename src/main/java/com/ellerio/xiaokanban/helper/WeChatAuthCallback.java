package com.ellerio.xiaokanban.helper;

import com.ellerio.xiaokanban.wxapi.WeChatUser;

public interface WeChatAuthCallback {
	/**
	 * wxUser is null whenever result is false.
	 */
	void onAuthResult(Boolean result, WeChatUser wxUser);
}
