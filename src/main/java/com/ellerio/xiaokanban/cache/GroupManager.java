package com.ellerio.xiaokanban.cache;

import com.ellerio.xiaokanban.database.DatabaseManager;
import com.ellerio.xiaokanban.database.service.GroupService;
import com.ellerio.xiaokanban.database.service.MemberService;
import com.ellerio.xiaokanban.model.ChangeType;
import com.ellerio.xiaokanban.model.Group;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

import de.greenrobot.event.EventBus;

/**
 * Process-wide group store keyed by group id. Observers receive a GroupCache naming the groups
 * that changed and how (ADD, MODIFY or REMOVE).
 */
public class GroupManager extends Observable {
    private static GroupManager instance;
    private HashMap<Long, Group> groups = new HashMap<>();

    /**
     * The store starts from the groups and members kept in the database; from then on the
     * database follows the table change events through DatabaseManager.
     */
    private GroupManager() {
        for (Group group : GroupService.getInstance().getGroups()) {
            groups.put(group.getId(), group);
            MemberCache.getInstance().putMembers(group.getId(), MemberService.getInstance().getMembers(group.getId()), false);
        }
        EventBus.getDefault().register(DatabaseManager.getInstance());
    }

    public static synchronized GroupManager getInstance() {
        if (instance == null) {
            instance = new GroupManager();
        }
        return instance;
    }

    /**
     * Returns null for an unknown id.
     */
    public synchronized Group getGroup(long groupId) {
        return groups.get(groupId);
    }

    public Group findGroup(long groupId) {
        return getGroup(groupId);
    }

    public Group findGroupById(long groupId) {
        return getGroup(groupId);
    }

    /**
     * Returns a new list, newest stick time first, then newest update time.
     */
    public List<Group> getGroups() {
        return getGroups(null);
    }

    /**
     * A null comparator gives the store's own order.
     */
    public synchronized List<Group> getGroups(Comparator<Group> comparator) {
        List<Group> list = new ArrayList<>(groups.values());
        Collections.sort(list, comparator != null ? comparator : new GroupComparator(this));
        return list;
    }

    public List<Group> getAllGroups() {
        return getGroups(null);
    }

    /**
     * Inserts or replaces the group with the same id: ADD when it was absent, else MODIFY.
     */
    public void putGroup(Group group, boolean notifyChanged) {
        GroupCache changes = new GroupCache();
        synchronized (this) {
            changes.put(group.getId(), groups.put(group.getId(), group) == null ? ChangeType.ADD : ChangeType.MODIFY);
        }
        if (notifyChanged) {
            notifyChange(changes);
        }
    }

    public void saveGroup(Group group, boolean notifyChanged) {
        putGroup(group, notifyChanged);
    }

    public void updateGroup(Group group, boolean notifyChanged) {
        putGroup(group, notifyChanged);
    }

    /**
     * Adds or replaces each group of the list; the others stay.
     */
    public void saveGroups(List<Group> list, boolean notifyChanged) {
        GroupCache changes = new GroupCache();
        synchronized (this) {
            for (Group group : list) {
                changes.put(group.getId(), groups.put(group.getId(), group) == null ? ChangeType.ADD : ChangeType.MODIFY);
            }
        }
        if (notifyChanged && !changes.isEmpty()) {
            notifyChange(changes);
        }
    }

    /**
     * Drops every group; the notification names each of them as removed.
     */
    public void clearGroups(boolean notifyChanged) {
        GroupCache changes = new GroupCache();
        synchronized (this) {
            for (Long groupId : groups.keySet()) {
                changes.put(groupId, ChangeType.REMOVE);
            }
            groups.clear();
        }
        if (notifyChanged && !changes.isEmpty()) {
            notifyChange(changes);
        }
    }

    /**
     * Returns false, and sends nothing, for an unknown id.
     */
    public boolean removeGroup(long groupId, boolean notifyChanged) {
        synchronized (this) {
            if (groups.remove(groupId) == null) {
                return false;
            }
        }
        if (notifyChanged) {
            GroupCache changes = new GroupCache();
            changes.put(groupId, ChangeType.REMOVE);
            notifyChange(changes);
        }
        return true;
    }

    public boolean setGroupRemoved(long groupId, boolean notifyChanged) {
        return removeGroup(groupId, notifyChanged);
    }

    public boolean markExited(long groupId, boolean notifyChanged) {
        return removeGroup(groupId, notifyChanged);
    }

    private void notifyChange(GroupCache changes) {
        setChanged();
        notifyObservers(changes);
    }
}
