/*
 * Forwards the create-comment response to PublishCommentHelper's listener: the returned task and
 * comment on success, or nulls and the result code on failure, which is also logged through
 * AppLogger.
 */
package com.ellerio.xiaokanban.helper;

import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.CreateCommentListener;
import com.ellerio.xiaokanban.net.request.CreateCommentResponse;
import com.ellerio.xiaokanban.utils.AppLogger;

class PublishCommentResponseCallback extends CreateCommentListener {
	final PublishCommentHelper helper;

	PublishCommentResponseCallback(PublishCommentHelper helper) {
		this.helper = helper;
	}

	@Override
	public boolean shouldDeliver() {
		// False once the helper's activity is finishing, tying delivery to that screen.
		return !helper.activity.isFinishing();
	}

	@Override
	public void onResponse(ApiResult result, CreateCommentResponse response) {
		if (result.isSucceed()) {
			helper.callback.onResult(true, result.getCode(), response.getTask(), response.getComment());
		}
		else {
			helper.callback.onResult(false, result.getCode(), null, null);
			AppLogger.reportEvent("PublishCommentHelper", result.describe());
		}
	}
}
