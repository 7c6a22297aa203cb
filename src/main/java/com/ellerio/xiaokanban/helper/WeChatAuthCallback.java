/*
 * Receives whether WeChat sign-in succeeded, with the fetched user info, which is null whenever
 * the result is false.
 */
package com.ellerio.xiaokanban.helper;

import com.ellerio.xiaokanban.wxapi.WeChatUserInfo;

public interface WeChatAuthCallback {
	void onAuthResult(Boolean result, WeChatUserInfo wxUser);
}
