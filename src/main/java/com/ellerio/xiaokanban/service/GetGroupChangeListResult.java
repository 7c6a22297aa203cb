/*
 * Parsed reply of GetGroupChangeList: the changed group or null, the member list kind (1 or 2),
 * and the members. The fields are package-visible for the parser and WaitChangeThread.
 */
package com.ellerio.xiaokanban.service;

import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Member;

import java.util.List;

public class GetGroupChangeListResult extends ApiResult {
    Group group;
    int memberType;
    List<Member> members;

    @Override
    public String toString() {
        return "WaitChangeService.GetGroupChangeList.Result(mGroup=" + group + ", mMembersType=" + memberType
                + ", mMembers=" + members + ")";
    }
}
