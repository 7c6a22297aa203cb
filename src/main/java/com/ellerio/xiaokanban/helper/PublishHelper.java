/*
 * Shared base for publishing a topic or comment with attachments: callers set content, images and
 * atUsers, then call submit. Each SelectFile gets a PreUploadFileTask handled by
 * PublishImageCallback, and each atUsers string gets a PreUploadImageTask handled by
 * PublishTextCallback. When the server returns an upload URL, startUpload runs a FileUploadTask
 * that streams the local file; otherwise the id is recorded directly. Every finished or failed
 * item calls onTaskFinished, which decrements pendingCount and calls the subclass's doPublish at
 * zero unless cancel was called.
 */
package com.ellerio.xiaokanban.helper;

import android.app.Activity;
import android.os.AsyncTask;

import com.ellerio.xiaokanban.model.SelectFile;
import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.ImageType;
import com.ellerio.xiaokanban.net.request.PreUploadFileTask;
import com.ellerio.xiaokanban.net.request.PreUploadImageTask;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.ExceptionUtils;
import com.ellerio.xiaokanban.utils.ExternalStorageManager;
import com.ellerio.xiaokanban.utils.HttpUtils;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PublishHelper {
	protected String content = "";
	protected List<SelectFile> images = Collections.emptyList();
	protected List<String> atUsers = Collections.emptyList();

	protected List<Long> imageIds = new ArrayList<>();
	protected List<Long> fileIds = new ArrayList<>();
	/**
	 * Running FileUploadTasks, kept so cancel can reach them; each task removes itself in
	 * onPostExecute.
	 */
	List<AsyncTask<Void, Void, Boolean>> uploadTasks = new ArrayList<>();

	protected boolean isPublishing = false;
	protected boolean isCancelled = false;
	protected Activity activity;

	/**
	 * Items still outstanding; each item decrements it once through onTaskFinished, whether it
	 * succeeded or failed.
	 */
	protected long pendingCount = 0;

	protected abstract void doPublish();

	public PublishHelper(Activity activity) {
		this.activity = activity;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFiles(List<SelectFile> images) {
		this.images = images;
	}

	public void setImages(List<String> atUsers) { this.atUsers = atUsers; }

	/**
	 * With nothing to upload it publishes at once; publishPending still runs afterwards, but adds
	 * and starts nothing for empty lists.
	 */
	public void submit() {
		if (IdentifiableUtils.isEmpty(images) && IdentifiableUtils.isEmpty(atUsers)) {
			doPublish();
		}
		publishPending();

	}

	/**
	 * Sets isCancelled so a later onTaskFinished does not publish, and drops requests registered
	 * under this helper. Tasks are cancelled without interrupting them, so a running
	 * doInBackground finishes, but AsyncTask then calls onCancelled instead of onPostExecute, so
	 * the task records no id.
	 */
	public void cancel() {
		isCancelled = true;
		RequestManager.getInstance().cancelAll(this);

		for (AsyncTask<Void, Void, Boolean> task : uploadTasks) {
			task.cancel(false);
		}
	}

	protected void publishPending() {
		if (!IdentifiableUtils.isEmpty(images)) {
			// The full count is added before any request starts, so an early response cannot bring
			// it to zero while items remain; for example, 2 images and 1 text give 3, and
			// doPublish runs after the third onTaskFinished.
			pendingCount += images.size();
		}
		if (!IdentifiableUtils.isEmpty(atUsers)) {
			pendingCount += atUsers.size();
		}

		if(images != null) {
			for (SelectFile sf : images) {
				uploadImage(sf);
			}
		}

		if(atUsers != null) {
			for(String userId : atUsers) {
				uploadTextFile(userId);
			}
		}
	}

	/**
	 * Uses <= 0 rather than == 0, so publishing still happens if extra calls push the count
	 * negative; isPublishing in doPublish blocks repeats.
	 */
	final void onTaskFinished() {
		pendingCount -= 1;
		if (pendingCount <= 0 && !isCancelled) {
			doPublish();
		}
	}

	private void uploadImage(SelectFile image) {
		PublishImageCallback uploadCallback =
				new PublishImageCallback(this, image);
		// The name and hash sent here are the same pair that readAndUpload later uses to locate
		// the local document file.
		PreUploadFileTask uploadFileTask = new PreUploadFileTask(uploadCallback, image.getFileName(), image.getFileHash());
		RequestManager.getInstance().add(this, uploadFileTask.execute());
	}

	private void uploadTextFile(String userId) {
		PublishTextCallback callback =
				new PublishTextCallback(this, userId);
		// Each atUsers string is sent as the path of a TOPIC_OR_COMMENT image pre-upload.
		PreUploadImageTask topicTask = new PreUploadImageTask(callback, ImageType.TOPIC_OR_COMMENT, userId);
		RequestManager.getInstance().add(this, topicTask.execute());
	}

	/**
	 * The task is added to uploadTasks before it starts, so cancel can reach it; isImage becomes
	 * the task's isFile flag.
	 */
	final void startUpload(long id, String uploadUrl, String fileHash, String fileName, boolean isImage) {
		FileUploadTask uploadTask = new FileUploadTask(this, uploadUrl, fileHash, fileName, isImage, id);
		uploadTasks.add(uploadTask);
		uploadTask.execute();
	}

	/**
	 * Runs on FileUploadTask's background thread. isImage picks the image file by hash, or else
	 * the document file by hash and name. Any exception, including a missing file or an unreadable
	 * reply, is logged and yields false, which the task treats as a failed item.
	 */
	final boolean readAndUpload(String uploadUrl, String fileHash, String fileName, boolean isImage) {
		boolean result = false;
		try {
			FileInputStream fis;
			if(isImage) {
				fis = new FileInputStream(ExternalStorageManager.getInstance().getImageFile(fileHash));
			} else {
				fis = new FileInputStream(ExternalStorageManager.getInstance().getDocumentFile(fileHash, fileName));
			}
			BufferedInputStream bis = new BufferedInputStream(fis);
			try {
				result = uploadStream(uploadUrl, bis);
			} finally {
				// Both streams are closed even when the upload throws.
				fis.close();
				bis.close();
			}
		}
		catch (Exception e) {
			AppLogger.reportEvent("PublishHelper", ExceptionUtils.stackTraceToString(e));
		}
		return result;
	}

	/**
	 * Posts the stream under a fresh random UUID string and decrypts the reply with
	 * BaseRequest.decrypt; it succeeds only when the JSON result field is 1, and a null reply or
	 * missing field gives false.
	 */
	private boolean uploadStream(String uploadUrl, BufferedInputStream bis)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
		boolean result = false;
		byte[] response = HttpUtils.httpPostStream(UUID.randomUUID().toString(), uploadUrl, bis);
		if (response != null) {
			String responseContent = new String(BaseRequest.decrypt(response));
			JSONObject json = new JSONObject(responseContent);

			int operateResult = json.optInt("result", 0);
			result = operateResult == 1;
		}
		return result;
	}

}
