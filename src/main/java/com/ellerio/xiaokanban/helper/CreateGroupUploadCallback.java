package com.ellerio.xiaokanban.helper;

import com.ellerio.xiaokanban.net.ApiResultCode;

class CreateGroupUploadCallback implements UploadResultListener {
	final CreateGroupHelper owner;
	final boolean isBackground;

	CreateGroupUploadCallback(CreateGroupHelper helper, boolean isBackground) {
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
		owner.pendingUploads -= 1;
		if (owner.pendingUploads <= 0) {
			owner.submit();
		}
	}
}
