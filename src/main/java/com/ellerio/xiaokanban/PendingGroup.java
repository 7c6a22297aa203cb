package com.ellerio.xiaokanban;

/**
 * A group to open once the main screen is ready (pending type 2).
 */
public class PendingGroup {
    public final long groupId;

    PendingGroup(long groupId) {
        this.groupId = groupId;
    }
}
