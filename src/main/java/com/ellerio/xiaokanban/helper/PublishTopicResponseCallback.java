/*
 * Forwards the create-task response to PublishTopicHelper's callback, passing the task on success
 * and null with the result code on failure; failures are also logged through AppLogger.
 */
package com.ellerio.xiaokanban.helper;

import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.CreateTaskListener;
import com.ellerio.xiaokanban.net.request.CreateTaskResult;
import com.ellerio.xiaokanban.utils.AppLogger;

class PublishTopicResponseCallback extends CreateTaskListener {
	final PublishTopicHelper helper;

	PublishTopicResponseCallback(PublishTopicHelper helper) {
		this.helper = helper;
	}

	@Override
	public boolean shouldDeliver() {
		// False once the helper's activity is finishing, tying delivery to that screen.
		return !helper.activity.isFinishing();
	}

	@Override
	public void onResponse(ApiResult result, CreateTaskResult response) {
		if (result.isSucceed()) {
			helper.callback.onResult(true, result.getCode(), response.getTask());
		}
		else {
			helper.callback.onResult(false, result.getCode(), null);
			AppLogger.reportEvent("PublishTopicHelper", result.describe());
		}
	}
}
