/*
 * Persists members through LitePal, one MemberTable row per member holding its group id, member id
 * and the Member as Gson JSON, so a member in two groups is stored as two rows. getMembersByGroup
 * reads one group's rows and checks each one by deserializing it and rebuilding it through
 * MemberBuilder.
 */
package com.ellerio.xiaokanban.database.dao;

import com.google.gson.Gson;
import com.ellerio.xiaokanban.database.entity.MemberTable;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.model.MemberBuilder;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MemberDao {
    private static MemberDao instance;

    public static MemberDao getInstance() {
        return instance != null ? instance : new MemberDao();
    }

    public boolean saveMember(long groupId, Member member) {
        MemberTable memberTable = new MemberTable();
        memberTable.setGroupId(groupId);
        memberTable.setMemberId(member.getId());
        memberTable.setJson(toJson(member));
        // Inserts a row without removing earlier rows for the same member and group.
        return memberTable.save();
    }

    public boolean saveMembers(long groupId, List<Member> members) {
        for (Member member : members) {
            // Stops at the first failed save and returns false; rows saved before it stay.
            boolean result = saveMember(groupId, member);
            if (result == false) {
                return false;
            }
        }
        return true;
    }

    public List<Member> getMembersByGroup(long groupId) {
        List<Member> members = new ArrayList<>();
        List<MemberTable> memberTables = DataSupport.where("groupid=?", "" + groupId).find(MemberTable.class);
        for (MemberTable memberTable : memberTables) {
            Member member = toMember(memberTable);
            // A bad row empties the member table for every group, not only this one, and ends the
            // read; the members read before it are still returned.
            if (member == null) {
                deleteAll();
                break;
            }
            MemberBuilder builder = new MemberBuilder();
            builder.setId(member.getId());
            builder.setName(member.getName());
            builder.setRemarks(member.getRemarks());
            builder.setAvatarUrl(member.getAvatarUrl());
            builder.setJoinTime(member.getJoinTime());
            builder.setStatus(member.getStatus());
            // A null build is handled the same way; the parsed member, not the built one, goes
            // into the list.
            if (builder.build() == null) {
                deleteAll();
                break;
            }
            members.add(member);
        }
        return members;
    }

    public int deleteByGroupId(long groupId) {
        return DataSupport.deleteAll(MemberTable.class, "groupid=?", "" + groupId);
    }

    public int deleteAll() {
        return DataSupport.deleteAll(MemberTable.class);
    }

    private String toJson(Member member) {
        Gson gson = new Gson();
        return gson.toJson(member);
    }

    private Member toMember(MemberTable table) {
        Gson gson = new Gson();
        Member member = null;
        try {
            member = gson.fromJson(table.getJson(), Member.class);
        } catch (Exception e) {
            // Failures are reported through AppLogger.reportEvent and become null, which the
            // caller treats as a corrupt table.
            AppLogger.reportEvent("MemberDao", "memberTable2Member FAILED, Exception:\n" + ExceptionUtils.stackTraceToString(e));
            return null;
        }
        return member;
    }
}
