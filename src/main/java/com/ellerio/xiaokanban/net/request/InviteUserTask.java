/*
 * Collects a group id and invitee ids, then turns them into an InviteUserRequest. isReady lets the
 * request be built once at least one id list is non-empty, and createRequest passes the stored
 * fields to the request's constructor.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.util.List;

import lombok.NonNull;

public class InviteUserTask extends RequestBuilder {

    // 不同之处：member list和mail_box list只要保证有一个就可以了，不要求两个list都含有东西。
    private List<Long> memberIds;
    private List<String> mailboxIds;
    private long groupId;

    @Override
    protected BaseRequest createRequest() {
        return createInviteUserRequest();
    }

    public InviteUserTask(@NonNull InviteUserListener listener, long groupId) {
        super(listener);
        this.groupId = groupId;
    }

    /**
     * Keeps the caller's list by reference without copying it, so changes made to that list before
     * the request is created are sent too.
     */
    public InviteUserTask setMemberIds(@NonNull List<Long> members) {
        this.memberIds = members;
        return this;
    }

    protected InviteUserRequest createInviteUserRequest() {
        return new InviteUserRequest(groupId, memberIds, mailboxIds, listener);
    }

    @Override
    protected boolean isReady() {
        return !IdentifiableUtils.isEmpty(memberIds) || !IdentifiableUtils.isEmpty(mailboxIds);
    }
}
