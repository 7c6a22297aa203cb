/*
 * Sorts group members by join time, earliest first, with equal times comparing as equal. It uses
 * comparisons rather than subtraction, so no long difference can overflow.
 */
package com.ellerio.xiaomiquan.store;

import com.ellerio.xiaomiquan.model.GroupMember;

import java.util.Comparator;

class ItemTimeComparator implements Comparator<GroupMember> {

    @Override
    public int compare(GroupMember lhs, GroupMember rhs) {
        return compareByTime(lhs, rhs);
    }

    public int compareByTime(GroupMember lhs, GroupMember rhs) {
        final long lhsJoinTime = lhs.getJoinTime();
        final long rhsJoinTime = rhs.getJoinTime();
        if (lhsJoinTime > rhsJoinTime) {
            return 1;
        } else if (lhsJoinTime < rhsJoinTime) {
            return -1;
        }
        return 0;
    }
}
