/*
 * Publishes a task on a topic once PublishHelper's uploads finish. doPublish runs at most once and
 * reports CREATE_TOPIC_FAILED_AS_NEITHER_CONTENT_NOR_FILE_SUPPLIED when content and both id lists
 * are empty. Otherwise it sends a CreateTaskBuilder request, which PublishTopicResponseCallback
 * reports to the PublishTopicCallback.
 */
package com.ellerio.xiaokanban.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.ellerio.xiaokanban.net.ApiResultCode;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.CreateTaskBuilder;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.util.Collections;
import java.util.List;

public class PublishTopicHelper extends PublishHelper {
	PublishTopicCallback callback;

	/**
	 * Empty-list defaults mean the builder gets lists rather than null unless a setter passed
	 * null.
	 */
	private List<Long> userIds = Collections.emptyList();
	private List<Long> mentionIds = Collections.emptyList();

	private long topicId;
	/**
	 * Both default to -1 and are sent as -1 when their setters are not called.
	 */
	private long latitude = -1;
	private long longitude = -1;

	public PublishTopicHelper(Activity activity,
							  long topicId,
							  PublishTopicCallback callback) {
		super(activity);
		this.topicId = topicId;
		this.callback = callback;
	}

	public void setUserIds(List<Long> userIds) {
		this.userIds = userIds;
	}

	public void setMentionIds(List<Long> mentionIds) { this.mentionIds = mentionIds; }

	public void setLatitude (long latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(long longitude) {
		this.longitude = longitude;
	}

	@Override
	protected void doPublish() {
		// Later calls, such as an extra onTaskFinished after submit already published, are logged
		// and ignored.
		if (isPublishing) {
			AppLogger.reportEvent("PublishTopicHelper", "doPublish duplicated!!!");
			return;
		}
		isPublishing = true;
		if (TextUtils.isEmpty(content) && IdentifiableUtils.isEmpty(imageIds) && IdentifiableUtils.isEmpty(fileIds)) {
			callback.onResult(false, ApiResultCode.CREATE_TOPIC_FAILED_AS_NEITHER_CONTENT_NOR_FILE_SUPPLIED, null);
		}
		else {
			PublishTopicResponseCallback responseCallback =
					new PublishTopicResponseCallback(this);
			CreateTaskBuilder builder = new CreateTaskBuilder(topicId, responseCallback);
			builder.setContent(content).setFiles(imageIds).setImages(fileIds).setReminders(userIds).setLabels(mentionIds).setAssigneeId(Long.valueOf(latitude)).setCategoryId(Long.valueOf(longitude));
			RequestManager.getInstance().add(this, builder.execute());
		}
	}
}
