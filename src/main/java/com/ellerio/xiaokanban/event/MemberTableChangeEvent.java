/*
 * Event for a change to one group's members: it carries a ChangeAction, the group id and the
 * affected members. MemberListLoadCallback posts it with MODIFY, the group's id and the fetched
 * list, after adding those members to MemberCache.
 */
package com.ellerio.xiaokanban.event;

import com.ellerio.xiaokanban.model.Member;

import java.util.List;

/**
 *  群组成员修改事件
 */

public class MemberTableChangeEvent {
    /**
     * 修改的动作
     */
    private ChangeAction action;

    /**
     * 群组ID
     */
    private long groupId;

    /**
     * 群组下的成员
     */
    private List<Member> members;


    /**
     * No checks are made, and the member list is held exactly as passed.
     */
    public MemberTableChangeEvent(ChangeAction action, long groupId, List<Member> members) {
        this.action = action;
        this.groupId = groupId;
        this.members = members;
    }

    @Override
    public String toString() {
        return "MemberTableChangeEvent(" +
                "mAction=" + getAction() +
                ", mGroupId=" + getGroupId() +
                ", mMembers=" + getMembers() +
                ")";
    }

    public ChangeAction getAction() {
        return action;
    }

    public long getGroupId() {
        return groupId;
    }

    public List<Member> getMembers() {
        return members;
    }
}
