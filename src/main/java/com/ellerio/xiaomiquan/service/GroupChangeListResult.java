/*
 * Holds one group's parsed changes, the group and a typed member list, filled by
 * GetGroupChangeListRequest and read by WaitChangeThread.
 */
package com.ellerio.xiaomiquan.service;

import com.ellerio.xiaomiquan.model.Group;
import com.ellerio.xiaomiquan.model.GroupMember;

import java.util.List;

public class GroupChangeListResult extends ServiceResult {

    Group group;
    int membersType;
    List<GroupMember> members;

    @Override
    public String toString() {
        return "WaitChangeService.GetGroupChangeList.Result(mGroup=" + group + ", mMembersType=" + membersType + ", mMembers=" + members + ")";
    }
}
