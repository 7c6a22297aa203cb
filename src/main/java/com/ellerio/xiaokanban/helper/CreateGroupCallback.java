/*
 * Receives a group creation outcome: success flag, result code, and the created group on success.
 */
package com.ellerio.xiaokanban.helper;

import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.net.ApiResultCode;

public interface CreateGroupCallback {
	void onResult(Boolean succeed, ApiResultCode errorCode, Group group);
}
