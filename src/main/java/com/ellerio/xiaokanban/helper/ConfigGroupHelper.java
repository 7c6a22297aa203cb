/*
 * Collects edits to a group's settings, optionally uploads a new icon and background image first,
 * then sends one update request and reports through ConfigGroupCallback. uploadFiles is the entry
 * point: it counts the local files to send and starts one MediaUploadHelper per file.
 * ConfigGroupUploadCallback writes each returned id into iconUrl or backgroundUrl, sets failed on
 * error, and calls submit once the count reaches zero. submit builds the request from only the
 * non-empty fields, and ConfigGroupResponseCallback delivers the server result, so setters must be
 * called before uploadFiles.
 */
package com.ellerio.xiaokanban.helper;

import android.text.TextUtils;

import com.ellerio.xiaokanban.model.FileEntry;
import com.ellerio.xiaokanban.model.IdNamePair;
import com.ellerio.xiaokanban.net.ApiResultCode;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.ImageType;
import com.ellerio.xiaokanban.net.request.UpdateGroupSettingsBuilder;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.util.List;

public class ConfigGroupHelper {
	ConfigGroupCallback callback;

	private long ownerId;
	private String title;
	private String iconFile;
	private String backgroundFile;
	String iconUrl;
	String backgroundUrl;
	private List<FileEntry> tags;
	private List<IdNamePair> members;
	private List<Long> memberIds;
	/**
	 * Uploads not yet answered; ConfigGroupUploadCallback decrements it and calls submit when it
	 * drops to zero or below.
	 */
	long pendingUploads = 0;
	/**
	 * Set by an upload callback when any upload fails; makes submit report errorCode instead of
	 * sending a request.
	 */
	boolean failed = false;
	ApiResultCode errorCode = ApiResultCode.UNKNOWN;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}

	public void setTags(List<FileEntry> tags) {
		this.tags = tags;
	}

	public void setMembers(List<IdNamePair> members) {
		this.members = members;
	}

	public void setMemberIds(List<Long> memberIds) {
		this.memberIds = memberIds;
	}

	public void setIconFile(String iconFile) {
		this.iconFile = iconFile;
	}

	public void setBackgroundFile(String backgroundFile) {
		this.backgroundFile = backgroundFile;
	}

	public ConfigGroupHelper(ConfigGroupCallback callback, long ownerId) {
		this.callback = callback;
		this.ownerId = ownerId;
	}

	/**
	 * With neither file set, goes straight to submit; otherwise submit runs later, from the
	 * callback of the last upload to finish.
	 */
	public void uploadFiles() {
		if (TextUtils.isEmpty(iconFile) && TextUtils.isEmpty(backgroundFile)) {
			submit();
		}
		else {
			//  先 pre upload 拿到 id 和 完整的URL
			if (!TextUtils.isEmpty(iconFile)) {
				pendingUploads += 1;
			}
			if (!TextUtils.isEmpty(backgroundFile)) {
				pendingUploads += 1;
			}

			// Uploads start only after both counts are added, so a first upload that finishes
			// quickly cannot see the count hit zero and submit while the second file is still
			// unsent.
			if (!TextUtils.isEmpty(iconFile)) {
				uploadFile(iconFile, false);
			}
			if (!TextUtils.isEmpty(backgroundFile)) {
				uploadFile(backgroundFile, true);
			}
		}

	}

	/**
	 * isBackground picks both the ImageType sent with the upload and which URL field the callback
	 * fills.
	 */
	private void uploadFile(String path, boolean isBackground) {
		ConfigGroupUploadCallback uploadCallback = new ConfigGroupUploadCallback(this, isBackground);
		MediaUploadHelper helper = new MediaUploadHelper(uploadCallback, path,
				isBackground ? ImageType.GROUP_BACKGROUND : ImageType.GROUP_ICON);
		helper.upload();
	}

	/**
	 * Called directly when there is nothing to upload, or by the upload callback after the last
	 * upload; empty or null fields are left out of the request.
	 */
	public void submit() {
		if (failed) {
			callback.onResult(false, errorCode, null);
			return;
		}
		// With nothing to change, reports a DUMMY_VALUE failure without sending; empty lists still
		// count as a change here, since only null is tested.
		if (TextUtils.isEmpty(title) && TextUtils.isEmpty(iconUrl) && TextUtils.isEmpty(backgroundUrl) && members == null && tags == null && memberIds == null) {
			callback.onResult(false, ApiResultCode.DUMMY_VALUE, null);
			return;
		}

		ConfigGroupResponseCallback responseCallback =
				new ConfigGroupResponseCallback(this);
		UpdateGroupSettingsBuilder builder = new UpdateGroupSettingsBuilder(responseCallback, ownerId);
		if (!TextUtils.isEmpty(title)) {
			builder.setName(title);
		}
		if (!TextUtils.isEmpty(backgroundUrl)) {
			builder.setCoverBackground(backgroundUrl);
		}
		if (!TextUtils.isEmpty(iconUrl)) {
			builder.setIconUrl(iconUrl);
		}
		// tags and memberIds are passed even when null, unlike members, which is only set when
		// IdentifiableUtils finds it non-empty.
		builder.setLabels(tags);
		if (!IdentifiableUtils.isEmpty(members)) {
			builder.setCategories(members);
		}
		builder.setAdminIds(memberIds);
		RequestManager.getInstance().add(this, builder.execute());
	}
}
