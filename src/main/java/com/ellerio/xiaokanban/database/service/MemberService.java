/*
 * Passes per-group member reads and writes on to MemberDao and turns a null read into an empty
 * list.
 */
package com.ellerio.xiaokanban.database.service;

import com.ellerio.xiaokanban.database.dao.MemberDao;
import com.ellerio.xiaokanban.model.Member;

import java.util.Collections;
import java.util.List;

public class MemberService {
    private static MemberService instance;

    private MemberDao memberDao = MemberDao.getInstance();

    public static MemberService getInstance() {
        return instance != null ? instance : new MemberService();
    }

    public boolean saveMembers(long groupId, List<Member> members) {
        // Only appends rows; to replace a group's members, call deleteMembers for that group
        // first, or members already stored get a second row.
        return memberDao.saveMembers(groupId, members);
    }

    public List<Member> getMembers(long groupId) {
        List<Member> members = memberDao.getMembersByGroup(groupId);
        return members == null ? Collections.<Member>emptyList() : members;
    }

    public int deleteMembers(long groupId) {
        return memberDao.deleteByGroupId(groupId);
    }

    public int deleteAllMembers() {
        return memberDao.deleteAll();
    }
}
