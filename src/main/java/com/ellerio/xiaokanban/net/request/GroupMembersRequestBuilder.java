/*
 * Creates a GetGroupMembersRequest for a group id and member listener. It is always ready, so the
 * id is not checked.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.RequestBuilder;

import lombok.NonNull;

public class GroupMembersRequestBuilder extends RequestBuilder {

    private long groupId;

    /**
     * Takes the group id before the listener, matching the request constructor.
     */
    public GroupMembersRequestBuilder(long groupId, @NonNull GetMembersListener listener) {
        super(listener);
        this.groupId = groupId;
    }

    @Override
    protected GetGroupMembersRequest createRequest() {
        return new GetGroupMembersRequest(groupId, listener);
    }

    @Override
    protected boolean isReady() {
        return true;
    }
}
