/*
 * Publishes a comment on a topic once PublishHelper's uploads finish. doPublish runs at most once
 * per helper and reports a no-input failure when content, imageIds and fileIds are all empty.
 * Otherwise it sends a CreateCommentRequestBuilder request, whose response
 * PublishCommentResponseCallback delivers to the OnCommentPublishedListener.
 */
package com.ellerio.xiaokanban.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.ellerio.xiaokanban.net.ApiResultCode;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.CreateCommentRequestBuilder;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

public class PublishCommentHelper extends PublishHelper {
	OnCommentPublishedListener callback;

	private Long groupId;
	private long topicId;

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public PublishCommentHelper(Activity activity, long topicId, OnCommentPublishedListener callback) {
		super(activity);
		this.topicId = topicId;
		this.callback = callback;
	}

	@Override
	protected void doPublish() {
		// isPublishing is set once and not cleared here, so a second call, such as an extra
		// onTaskFinished after submit already published, is logged and dropped.
		if (isPublishing) {
			AppLogger.reportEvent("PublishCommentHelper", "doPublish duplicate!!!");
			return;
		}
		isPublishing = true;
		if(TextUtils.isEmpty(content) && IdentifiableUtils.isEmpty(imageIds) && IdentifiableUtils.isEmpty(fileIds)) {
			callback.onResult(false, ApiResultCode.CREATE_COMMENT_FAILED_AS_NO_ANY_INPUT, null, null);
		}
		else {
			PublishCommentResponseCallback responseCallback =
					new PublishCommentResponseCallback(this);
			CreateCommentRequestBuilder builder = new CreateCommentRequestBuilder(topicId, responseCallback);
			// groupId is null unless setGroupId was called, and is passed as the parent id as it
			// stands.
			builder.setContent(content).setFiles(imageIds).setImages(fileIds).setParentId(groupId);
			RequestManager.getInstance().add(this, builder.execute());
		}
	}
}
