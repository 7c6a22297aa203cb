/*
 * Binds the generic response listener to GroupDynamicListResponse.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class GetGroupDynamicListListener
        extends ResponseListener<GroupDynamicListResponse> {
}
