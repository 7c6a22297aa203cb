/*
 * Binds the generic response listener to DynamicListResponse.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class GetDynamicListListener extends ResponseListener<DynamicListResponse> {
}
