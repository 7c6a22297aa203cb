/*
 * Records the latest ChangeEvent for each group id in a HashMap; putting an id again replaces its
 * event, so only the last change type for each group is kept.
 */
package com.ellerio.xiaokanban.cache;

import com.ellerio.xiaokanban.model.ChangeEvent;
import com.ellerio.xiaokanban.model.ChangeType;

import java.util.HashMap;
import java.util.Map;

public class GroupCache {
    Map<Long, ChangeEvent> groups;

    GroupCache() {
        this.groups = new HashMap<>();
    }

    /**
     * Copies the entries into a new map, so later puts or clears on the source do not reach this
     * one.
     */
    private GroupCache(Map<Long, ChangeEvent> groups) {
        this.groups = new HashMap<>();
        this.groups.putAll(groups);
    }

    final boolean isEmpty() {
        return groups.isEmpty();
    }

    final void clear() {
        groups.clear();
    }

    public void put(long groupId, ChangeType changeType) {
        groups.put(groupId, new ChangeEvent(changeType, groupId));
    }

    public boolean contains(long groupId) {
        return groups.containsKey(groupId);
    }

    public ChangeEvent get(long groupId) {
        return groups.containsKey(groupId) ? groups.get(groupId) : null;
    }
}
