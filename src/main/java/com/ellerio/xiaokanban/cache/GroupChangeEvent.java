/*
 * Carries one group id; matches tells observers whether a notification concerns their group.
 */
package com.ellerio.xiaokanban.cache;

public class GroupChangeEvent {
    private long groupId = -1;

    GroupChangeEvent(long groupId) {
        this.groupId = groupId;
    }

    public boolean matches(long groupId) {
        return groupId == this.groupId;
    }
}
