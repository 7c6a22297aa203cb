/*
 * Typed listener for notice replies, required by GetNoticeRequestBuilder.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class GetNoticeListener extends ResponseListener<GetNoticeResponse> {
}
