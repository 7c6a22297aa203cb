/*
 * Orders members for MembersActivity by the role the activity reports, higher value first, then by
 * join time, earlier first. Roles 2 and 1 put the role-2 member first. With equal roles, join
 * times 100 and 200 put 100 first. Equal role and join time compare as 0.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.model.Member;

import java.util.Comparator;

class MemberSortComparator implements Comparator {
    final MembersActivity activity;

    MemberSortComparator(MembersActivity membersActivity) {
        this.activity = membersActivity;
    }

    /**
     * Raw Comparator: both objects must be Member, or the cast throws ClassCastException.
     */
    public int compare(Object obj, Object obj2) {
        return compareMembers((Member) obj, (Member) obj2);
    }

    public int compareMembers(Member member, Member member2) {
        int i = 0;
        int role = this.activity.getMemberRole(member.getId());
        int role2 = this.activity.getMemberRole(member2.getId());
        if (role > role2) {
            return -1;
        }
        if (role2 > role) {
            return 1;
        }
        long joinTime = member.getJoinTime();
        long joinTime2 = member2.getJoinTime();
        if (joinTime > joinTime2) {
            return 1;
        }
        if (joinTime < joinTime2) {
            i = -1;
        }
        return i;
    }
}
