/*
 * In-memory, process-wide store of group members, keyed by group id and then by member id, with a
 * side table from member id to name. Each mutating method is synchronized on the single instance.
 * Adding members also updates the name table, and the put and remove methods send a GroupEvent to
 * Observers when asked to. clearGroup empties a group's map but keeps the map itself and sends no
 * event.
 */
package com.ellerio.xiaomiquan.store;

import android.util.LongSparseArray;

import com.ellerio.xiaomiquan.model.GroupMember;

import java.util.HashMap;
import java.util.List;
import java.util.Observable;

/**
 * Keeps group members in memory, keyed by group id, and notifies observers of changes.
 */
public class ItemStore extends Observable {

    private static ItemStore instance;
    /**
     * Keyed by member id only, across all groups, so the last name put for an id wins, whichever
     * group it came from. Removing a member from a group leaves its entry here.
     */
    private LongSparseArray<String> names;
    private HashMap<Long/* group id */, HashMap<Long/* member id */, GroupMember>> itemsByGroup;

    static {
        instance = new ItemStore();
    }

    private ItemStore() {
        this.names = new LongSparseArray<>();
        this.itemsByGroup = new HashMap<>();
    }

    public static ItemStore getInstance() {
        return instance;
    }

    /**
     * Returns false only for a null member; a member whose id already exists in that group is
     * replaced.
     */
    public synchronized boolean putItem(long chatgroupId, GroupMember groupMember, boolean needNotify) {
        if (groupMember == null) {
            return false;
        }

        HashMap<Long, GroupMember> itemHashMap = getOrCreateGroup(chatgroupId);
        itemHashMap.put(groupMember.getId(), groupMember);
        updateName(groupMember);
        if (needNotify) {
            notifyListeners(new GroupEvent(chatgroupId));
        }
        return true;
    }

    /**
     * Returns false, and sends no event, when the group or the member is absent.
     */
    public synchronized boolean removeItem(long chatgroupId, long itemId, boolean needNotify) {
        HashMap<Long, GroupMember> itemHashMap = getGroup(chatgroupId);
        if (itemHashMap == null || !itemHashMap.containsKey(itemId)) {
            return false;
        }
        itemHashMap.remove(itemId);
        if (needNotify) {
            notifyListeners(new GroupEvent(chatgroupId));
        }
        return true;
    }

    /**
     * Always returns true; names stay in the name table.
     */
    public synchronized boolean clearGroup(long chatgroupId) {
        HashMap<Long, GroupMember> itemHashMap = getGroup(chatgroupId);
        if (itemHashMap != null) {
            itemHashMap.clear();
        }
        return true;
    }

    /**
     * Members are put one at a time, and one event is sent at the end rather than one per member.
     * A null element throws at getId.
     */
    public synchronized boolean putItems(long chatgroupId, List<GroupMember> groupMembers, boolean needNotify) {
        if (groupMembers == null) {
            return false;
        }
        HashMap<Long, GroupMember> itemHashMap = getOrCreateGroup(chatgroupId);
        for (GroupMember groupMember : groupMembers) {
            itemHashMap.put(groupMember.getId(), groupMember);
            updateName(groupMember);
        }
        if (needNotify) {
            notifyListeners(new GroupEvent(chatgroupId));
        }
        return true;
    }

    private void notifyListeners(GroupEvent groupEvent) {
        // Observable notifies only after setChanged. Observers run on the calling thread while
        // this store's lock is still held.
        setChanged();
        notifyObservers(groupEvent);
    }

    private HashMap<Long, GroupMember> getGroup(long chatgroupId) {
        return this.itemsByGroup.get(chatgroupId);
    }

    private HashMap<Long, GroupMember> getOrCreateGroup(long groupId) {
        HashMap<Long, GroupMember> itemHashMap = getGroup(groupId);
        if (itemHashMap == null) {
            itemHashMap = new HashMap<>();
            itemsByGroup.put(groupId, itemHashMap);
        }
        return itemHashMap;
    }

    /**
     * A null name removes the entry, so the table never maps an id to null.
     */
    private void updateName(GroupMember groupMember) {
        if (groupMember.getName() == null) {
            this.names.remove(groupMember.getId());
            return;
        }
        this.names.put(groupMember.getId(), groupMember.getName());
    }
}
