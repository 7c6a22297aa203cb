/*
 * Binds the generic response listener to MemberListResponse for the group list.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class GetGroupsListener extends ResponseListener<MemberListResponse> {
}
