/*
 * One callback method receives a Boolean success flag, an ApiResultCode, a Task and a Post.
 */
package com.ellerio.xiaokanban.helper;

import com.ellerio.xiaokanban.model.Post;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.net.ApiResultCode;

public interface OnCommentPublishedListener {
	void onResult(Boolean succeed, ApiResultCode code, Task task, Post comment);
}
