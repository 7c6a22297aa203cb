/*
 * Typed listener for group member replies, required by GroupMembersRequestBuilder.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class GetMembersListener extends ResponseListener<GetMembersResponse> {

}
