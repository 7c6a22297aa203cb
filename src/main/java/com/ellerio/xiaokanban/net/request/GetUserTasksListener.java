/*
 * Typed listener for user task replies, required by GetUserTasksRequestBuilder.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class GetUserTasksListener extends ResponseListener<GetUserTasksResponse> {
}
