package com.ellerio.xiaokanban.cache;

import com.ellerio.xiaokanban.model.Member;

import java.util.Comparator;

class MemberComparator implements Comparator<Member> {
    final MemberCache cache;

    MemberComparator(MemberCache cache) {
        this.cache = cache;
    }

    @Override
    public int compare(Member member1, Member member2) {
        return compareByOrder(member1, member2);
    }

    /**
     * Ascending join time, earliest first. Using comparisons instead of subtraction avoids long
     * overflow.
     */
    public int compareByOrder(Member member1, Member member2) {
        long joinTime1 = member1.getJoinTime();
        long joinTime2 = member2.getJoinTime();
        if (joinTime1 > joinTime2) return 1;
        if (joinTime1 < joinTime2) return -1;
        return 0;
    }
}
