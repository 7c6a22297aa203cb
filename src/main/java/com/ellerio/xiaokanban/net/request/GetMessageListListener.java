/*
 * Typed listener for message list replies, required by GetMessageListRequestBuilder.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class GetMessageListListener extends ResponseListener<GetMessageListResponse> {

}
