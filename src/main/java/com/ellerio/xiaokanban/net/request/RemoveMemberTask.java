/*
 * Collects a group id and one or more member ids, then builds a RemoveMemberRequest once the id
 * list is non-empty. The single-id constructor wraps its id with singletonList and hands it to the
 * list constructor.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;
import com.ellerio.xiaokanban.net.ResponseListener;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

public class RemoveMemberTask extends RequestBuilder {

    private long groupId;
    private List<Long> memberIds;

    @Override
    protected BaseRequest createRequest() {
        return createRemoveMemberRequest();
    }

    /**
     * The list is kept by reference, not copied.
     */
    public RemoveMemberTask(long groupId, @NonNull List<Long> memberIds, @NonNull ResponseListener listener) {
        super(listener);
        this.groupId = groupId;
        this.memberIds = memberIds;
    }

    public RemoveMemberTask(long groupId, long memberId, @NonNull RemoveMemberListener listener) {
        // For example, memberId 7 becomes the one-element list [7], which is later sent as
        // member_list.
        this(groupId, singletonList(memberId), listener);
    }

    protected RemoveMemberRequest createRemoveMemberRequest() {
        return new RemoveMemberRequest(groupId, memberIds, listener);
    }

    @Override
    protected boolean isReady() {
        return !IdentifiableUtils.isEmpty(memberIds);
    }

    // Builds a mutable list holding the single id.
    private static List<Long> singletonList(long memberId) {
        List<Long> memberIds = new ArrayList<>();
        memberIds.add(memberId);
        return memberIds;
    }
}
