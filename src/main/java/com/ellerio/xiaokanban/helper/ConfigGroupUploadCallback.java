package com.ellerio.xiaokanban.helper;

import com.ellerio.xiaokanban.net.ApiResultCode;

/**
 * Records one icon or background upload on the helper and submits after the last pending upload
 * reports.
 */
class ConfigGroupUploadCallback implements UploadResultListener {
	final ConfigGroupHelper owner;
	final boolean isBackground;

	ConfigGroupUploadCallback(ConfigGroupHelper helper, boolean isBackground) {
		owner = helper;
		this.isBackground = isBackground;
	}

	@Override
	public void onResult(Boolean result, ApiResultCode error, long id) {
		if (result) {
			if (isBackground) {
				owner.backgroundUrl = "custom://" + id;
			}
			else {
				owner.iconUrl = "custom://" + id;
			}
		}
		else {
			owner.failed = true;
			owner.errorCode = error;
		}
		owner.pendingUploads -= 1;
		if (owner.pendingUploads <= 0) {
			owner.submit();
		}
	}
}
