/*
 * Creates a group. uploadFiles starts one MediaUploadHelper for each non-empty groupName and
 * groupDesc value, passing each as the upload path, and CreateGroupUploadCallback stores the
 * returned ids in iconUrl and backgroundUrl. When the pending count reaches zero, submit sends a
 * CreateBoardCall registered under the activity, and CreateGroupResponseCallback reports the
 * result.
 */
package com.ellerio.xiaokanban.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.ellerio.xiaokanban.net.ApiResultCode;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.CreateBoardCall;
import com.ellerio.xiaokanban.net.request.ImageType;

import java.util.List;

public class CreateGroupHelper {
	CreateGroupCallback callback;
	Activity activity;

	private String ownerId;
	private String groupName;
	private String groupDesc;
	String iconUrl;
	String backgroundUrl;
	private List<String> tags;
	/**
	 * Uploads not yet answered; CreateGroupUploadCallback decrements it and calls submit at zero
	 * or below.
	 */
	long pendingUploads = 0;


	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroupDesc(String groupDesc) {
		this.groupDesc = groupDesc;
	}

	public CreateGroupHelper(Activity activity, CreateGroupCallback callback, String ownerId) {
		this.activity = activity;
		this.callback = callback;
		this.ownerId = ownerId;
	}

	public void uploadFiles() {
		if (TextUtils.isEmpty(groupName) && TextUtils.isEmpty(groupDesc)) {
			submit();
		}
		else {
			//  先 pre upload 拿到 id 和 完整的URL
			if (!TextUtils.isEmpty(groupName)) {
				pendingUploads += 1;
			}
			if (!TextUtils.isEmpty(groupDesc)) {
				pendingUploads += 1;
			}

			// Uploads start only after both counts are taken, so the first completion cannot reach
			// zero early.
			if (!TextUtils.isEmpty(groupName)) {
				uploadFile(groupName, false);
			}
			if (!TextUtils.isEmpty(groupDesc)) {
				uploadFile(groupDesc, true);
			}
		}

	}

	private void uploadFile(String path, boolean isBackground) {
		CreateGroupUploadCallback uploadCallback = new CreateGroupUploadCallback(this, isBackground);
		MediaUploadHelper uploadHelper = new MediaUploadHelper(uploadCallback, path,
				isBackground ? ImageType.GROUP_BACKGROUND : ImageType.GROUP_ICON);
		uploadHelper.upload();
	}

	/**
	 * Requires ownerId, backgroundUrl and iconUrl all to be non-empty, otherwise reports
	 * DUMMY_VALUE without a request; a failed upload leaves its URL empty, so it ends here unless
	 * a setter supplied that URL.
	 */
	final void submit() {
		if (TextUtils.isEmpty(ownerId) || TextUtils.isEmpty(backgroundUrl) || TextUtils.isEmpty(iconUrl)) {
			callback.onResult(false, ApiResultCode.DUMMY_VALUE, null);
			return;
		}
		CreateGroupResponseCallback responseCallback = new CreateGroupResponseCallback(this);
		CreateBoardCall createCall = new CreateBoardCall(responseCallback, ownerId, iconUrl, backgroundUrl, tags);
		RequestManager.getInstance().add(activity, createCall.execute());

	}
}
