/*
 * Orders groups by stick time, larger first, then by update time, larger first; equal values in
 * both give 0.
 */
package com.ellerio.xiaokanban.cache;

import com.ellerio.xiaokanban.model.Group;

import java.util.Comparator;

class GroupComparator implements Comparator<Group> {
    final GroupManager manager;

    GroupComparator(GroupManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(Group group1, Group group2) {
        return compareByTime(group1, group2);
    }

    public int compareByTime(Group group1, Group group2) {
        long stickTime1 = group1.getStickTime();
        long stickTime2 = group2.getStickTime();
        // Descending order: stick times 200 and 100 give -1, so the 200 group sorts first; with
        // equal stick times, update times 50 and 80 give 1.
        if (stickTime1 > stickTime2) return -1;
        if (stickTime2 > stickTime1) return 1;
        long updateTime1 = group1.getUpdateTime();
        long updateTime2 = group2.getUpdateTime();
        if (updateTime1 > updateTime2) return -1;
        if (updateTime1 < updateTime2) return 1;
        return 0;
    }
}
