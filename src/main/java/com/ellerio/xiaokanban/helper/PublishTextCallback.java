/*
 * Handles the pre-upload response for one atUsers string in PublishHelper. Failures are logged and
 * counted as finished, and an empty upload URL records the id in fileIds directly. Otherwise
 * startUpload gets the string as hash with an empty name, so the FileUploadTask reads the image
 * file for that hash and adds the id to fileIds on success.
 */
package com.ellerio.xiaokanban.helper;

import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.PreUploadImageListener;
import com.ellerio.xiaokanban.net.request.PreUploadImageResponse;
import com.ellerio.xiaokanban.utils.AppLogger;

class PublishTextCallback extends PreUploadImageListener {

	final PublishHelper helper;
	final String text;

	PublishTextCallback(PublishHelper helper, String text) {
		this.helper = helper;
		this.text = text;
	}

	@Override
	public boolean shouldDeliver() {
		return true;
	}

	@Override
	public void onResponse(ApiResult result, PreUploadImageResponse response) {
		if (result.isFailed()) {
			AppLogger.reportEvent("PublishHelper", result.describe());
			helper.onTaskFinished();
		}
		else {
			long id = response.getImageId();
			String uploadUrl = response.getPostUrl();
			if (uploadUrl.isEmpty()) {
				helper.fileIds.add(id);
				helper.onTaskFinished();
			}
			else {
				helper.startUpload(id, uploadUrl, text, "", true);
			}
		}

	}
}
