/*
 * Result holder that GetGroupMembersRequest fills with members.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.net.ResponseData;

import java.util.List;

public class GetMembersResponse extends ResponseData {

    /**
     * Has no default, so it stays null when the reply lacks member_list.
     */
    List<Member> memberList;

    public List<Member> getMemberList() {
        return memberList;
    }
}
