/*
 * Binds the generic response listener to GroupTasksResponse.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class GetGroupTasksListener extends ResponseListener<GroupTasksResponse> {
}
