/*
 * Handles the pre-upload response for one SelectFile in PublishHelper. A failure is logged and
 * counted as finished. An empty upload URL records the id in imageIds at once. Otherwise
 * startUpload sends the local document file, and its FileUploadTask adds the id to imageIds on
 * success.
 */
package com.ellerio.xiaokanban.helper;

import com.ellerio.xiaokanban.model.SelectFile;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.PreUploadFileListener;
import com.ellerio.xiaokanban.net.request.PreUploadFileResponse;
import com.ellerio.xiaokanban.utils.AppLogger;

class PublishImageCallback extends PreUploadFileListener {
	final PublishHelper helper;
	final SelectFile image;

	PublishImageCallback(PublishHelper helper, SelectFile image) {
		this.helper = helper;
		this.image = image;
	}

	@Override
	public boolean shouldDeliver() {
		return true;
	}

	@Override
	public void onResponse(ApiResult result, PreUploadFileResponse response) {
		if (result.isFailed()) {
			AppLogger.reportEvent("PublishHelper", result.describe());
			helper.onTaskFinished();
		}
		else {
			long id = response.getFileId();
			String uploadUrl = response.getPostUrl();
			if (uploadUrl.isEmpty()) {
				helper.imageIds.add(id);
				helper.onTaskFinished();
			}
			else {
				helper.startUpload(id, uploadUrl, image.getFileHash(), image.getFileName(), false);
			}
		}
	}
}
