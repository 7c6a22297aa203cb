/*
 * Typed listener for task detail replies, required by GetTaskDetailsRequestBuilder.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class GetTaskDetailsListener extends ResponseListener<GetTaskDetailsResponse> {
}
