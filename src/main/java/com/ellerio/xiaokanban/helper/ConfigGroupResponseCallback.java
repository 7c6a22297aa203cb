/*
 * Forwards the result of the update sent by ConfigGroupHelper.submit to the helper's callback: the
 * returned group on success, or null with the result code on failure, which is also reported
 * through AppLogger.
 */
package com.ellerio.xiaokanban.helper;

import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.UpdateGroupSettingsListener;
import com.ellerio.xiaokanban.net.request.UpdateGroupSettingsResponse;
import com.ellerio.xiaokanban.utils.AppLogger;

class ConfigGroupResponseCallback extends UpdateGroupSettingsListener {
	final ConfigGroupHelper helper;

	ConfigGroupResponseCallback(ConfigGroupHelper helper) {
		this.helper = helper;
	}

	@Override
	public boolean shouldDeliver() {
		// Always true, since this helper holds no Activity to check.
		return true;
	}

	@Override
	public void onResponse(ApiResult result, UpdateGroupSettingsResponse response) {
		if (result.isSucceed()) {
			helper.callback.onResult(true, result.getCode(), response.getGroup());
		}
		else {
			helper.callback.onResult(false, result.getCode(), null);
			AppLogger.reportEvent("ConfigGroupHelper", result.describe());
		}
	}
}
