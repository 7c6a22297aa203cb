/*
 * Sorts groups newest first: a larger stick time sorts earlier, and when stick times are equal, a
 * larger update time sorts earlier.
 */
package com.ellerio.xiaomiquan.store;

import com.ellerio.xiaomiquan.model.Group;

import java.util.Comparator;

class ItemOrderComparator implements Comparator<Group> {

    @Override
    public int compare(Group lhs, Group rhs) {
        return compareItems(lhs, rhs);
    }

    public int compareItems(Group lhs, Group rhs) {
        final long lhsStickTime = lhs.getStickTime();
        final long rhsStickTime = rhs.getStickTime();
        // Example: stick times 5 and 0 put the first group ahead; when both are 0, update times 9
        // and 7 put the group with 9 first.
        if (lhsStickTime > rhsStickTime) {
            return -1;
        } else if (rhsStickTime > lhsStickTime) {
            return 1;
        } else {
            final long lhsUpdateTime = lhs.getUpdateTime();
            final long rhsUpdateTime = rhs.getUpdateTime();
            if (lhsUpdateTime > rhsUpdateTime) {
                return -1;
            } else if (lhsUpdateTime < rhsUpdateTime) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
