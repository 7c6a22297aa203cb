/*
 * Runs one file upload for a PublishHelper on an AsyncTask. doInBackground calls
 * helper.readAndUpload off the main thread. onPostExecute adds the id to fileIds or imageIds on
 * success, removes the task from uploadTasks, and calls onTaskFinished so the helper can publish
 * once every item is done.
 */
package com.ellerio.xiaokanban.helper;

import android.os.AsyncTask;

class FileUploadTask extends AsyncTask<Void, Void, Boolean> {

	final PublishHelper helper;

	final String url;  // 上传的 URL 地址
	final String fileHash;       // 文件 hash code
	final String fileName;      // 文件名称。
	final boolean isFile;     // 是否是上传图片，否则上传文件。
	final long id;

	FileUploadTask(PublishHelper helper, String url, String fileHash, String fileName, boolean isFile, long id) {
		this.helper = helper;
		this.url = url;
		this.fileHash = fileHash;
		this.fileName = fileName;
		this.isFile  = isFile;
		this.id = id;

	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return uploadFile();
	}

	@Override
	protected void onPostExecute(Boolean uploadResult) {
		onUploadResult(uploadResult);
	}

	protected Boolean uploadFile() {
		return helper.readAndUpload(url, fileHash, fileName, isFile);
	}

	/**
	 * Failure still removes the task and counts it as finished, so one failed file does not stop
	 * the publish.
	 */
	protected void onUploadResult(Boolean uploadResult) {
		if (uploadResult) {
			if(isFile) {
				helper.fileIds.add(id);
			} else {
				helper.imageIds.add(id);
			}
		}
		helper.uploadTasks.remove(this);
		helper.onTaskFinished();
	}
}
