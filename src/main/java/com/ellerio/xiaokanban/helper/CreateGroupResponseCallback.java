/*
 * Forwards the create-board response to CreateGroupHelper's callback, passing the board on success
 * and null on failure; failures are also logged through AppLogger with the result description.
 */
package com.ellerio.xiaokanban.helper;

import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.CreateBoardListener;
import com.ellerio.xiaokanban.net.request.CreateBoardResult;
import com.ellerio.xiaokanban.utils.AppLogger;

class CreateGroupResponseCallback extends CreateBoardListener {
	final CreateGroupHelper helper;

	CreateGroupResponseCallback(CreateGroupHelper helper) {
		this.helper = helper;
	}

	@Override
	public boolean shouldDeliver() {
		// False once the helper's activity is finishing, tying delivery to that screen.
		return !helper.activity.isFinishing();
	}

	@Override
	public void onResponse(ApiResult result, CreateBoardResult response) {
		if (result.isSucceed()) {
			helper.callback.onResult(result.isSucceed(), result.getCode(), response.getBoard());
		}
		else {
			helper.callback.onResult(result.isSucceed(), result.getCode(), null);
			AppLogger.reportEvent("CreateGroupHelper", result.describe());
		}
	}
}
