/*
 * Typed listener for task action replies, required by GetTaskActionListRequestBuilder.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class GetTaskActionListListener extends ResponseListener<GetTaskActionListResponse> {
}
