/*
 * Holds the members parsed from the invite reply; members is null when the reply has no
 * member_list.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.net.ResponseData;

import java.util.List;

public class InviteUserResponse extends ResponseData {

    List<Member> members;

    public List<Member> getMembers() {
        return members;
    }
}
