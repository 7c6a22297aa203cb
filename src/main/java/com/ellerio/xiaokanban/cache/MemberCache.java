/*
 * Holds each group's members in memory, keyed by group id and then by member id, in one shared
 * Observable instance. Write methods update these maps and an index from member id to remarks that
 * getName reads. When their notify flag is set, they send observers a GroupChangeEvent for each
 * group they touch. Reads return new lists, and a single group's list is sorted by join time
 * through MemberComparator. A group's map is created on its first write; removeMember and
 * clearGroup only empty it, and clearAll drops every group.
 */
package com.ellerio.xiaokanban.cache;

import android.util.LongSparseArray;

import com.ellerio.xiaokanban.model.Member;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

public class MemberCache extends Observable {
    private static MemberCache instance = new MemberCache();
    /**
     * Member id to remarks text, written by updateNameIndex; there is one entry per member id,
     * whichever group the member came from.
     */
    private LongSparseArray<String> names;
    private HashMap<Long, HashMap<Long, Member>> membersByGroup = new HashMap<>();

    private MemberCache() {
        names = new LongSparseArray<>();
    }

    public static MemberCache getInstance() {
        return instance;
    }

    public int getCount(long groupId) {
        HashMap<Long, Member> group = getGroup(groupId);
        return group == null ? 0 : group.size();
    }

    public List<Member> getMembers(long groupId) {
        HashMap<Long, Member> group = getGroup(groupId);
        if (group == null || group.isEmpty()) {
            return Collections.emptyList();
        } else {
            // Returns a fresh list each call, so sorting or editing it leaves the cache alone; the
            // empty case returns the immutable Collections.emptyList() instead.
            List<Member> members = new ArrayList<>(group.values());
            Collections.sort(members, new MemberComparator(this));
            return members;
        }
    }

    public Member getMember(long groupId, long memberId) {
        HashMap<Long, Member> group = getGroup(groupId);
        if (group == null || group.isEmpty()) {
            return null;
        } else {
            return group.get(memberId);
        }
    }

    public ArrayList<Member> getAllMembers() {
        HashMap<Long, Member> memberMap = new HashMap<>();
        // A member in several groups appears once, as the first copy met; groups are visited in
        // HashMap order, so which copy wins and the order of the list are unspecified.
        for (HashMap<Long, Member> group : membersByGroup.values()) {
            for (Member member : group.values()) {
                if (!memberMap.containsKey(member.getId())) {
                    memberMap.put(member.getId(), member);
                }
            }
        }
        ArrayList<Member> list = new ArrayList<>(memberMap.values());
        return list;
    }

    /**
     * Returns the remarks text indexed for this id, or null when none is indexed; member names are
     * not stored here.
     */
    public String getName(long id) {
        return names.get(id);
    }

    public boolean putMember(long groupId, Member member, boolean notifyChanged) {
        if (member == null) {
            return false;
        } else {
            // Replaces any member with the same id in that group, creating the group if needed.
            getOrCreateGroup(groupId).put(member.getId(), member);
            updateNameIndex(member);
            if (notifyChanged) {
                notifyChange(new GroupChangeEvent(groupId));
            }
            return true;
        }
    }

    public boolean putMembers(long groupId, List<Member> members, boolean notifyChanged) {
        if (members == null) {
            return false;
        } else {
            HashMap<Long, Member> membersMap = getOrCreateGroup(groupId);
            // Replaces the group's contents: with members 1 and 2 cached, putMembers with 2 and 3
            // leaves 2 and 3, where addMembers would leave 1, 2 and 3. An empty list empties the
            // group and still returns true.
            membersMap.clear();
            // A null element in the list throws NullPointerException at getId.
            for (Member member : members) {
                membersMap.put(member.getId(), member);
                updateNameIndex(member);
            }
            if (notifyChanged) {
                notifyChange(new GroupChangeEvent(groupId));
            }
            return true;
        }
    }

    public synchronized boolean removeMember(long groupId, long memberId, boolean notifyChanged) {
        HashMap<Long, Member> members = getGroup(groupId);
        if (members != null && members.containsKey(memberId)) {
            members.remove(memberId);
            if (notifyChanged) {
                notifyChange(new GroupChangeEvent(groupId));
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Empties the group without notifying observers and keeps its map; the result is true even
     * when the group is unknown.
     */
    public synchronized boolean clearGroup(long groupId) {
        HashMap<Long, Member> group = getGroup(groupId);
        if (group != null) {
            group.clear();
        }
        return true;
    }

    public synchronized boolean addMembers(long groupId, List<Member> members, boolean notifyChanged) {
        if (members == null) {
            return false;
        } else {
            HashMap<Long, Member> membersMap = getOrCreateGroup(groupId);
            for (Member member : members) {
                membersMap.put(member.getId(), member);
                updateNameIndex(member);
            }
            if (notifyChanged) {
                notifyChange(new GroupChangeEvent(groupId));
            }
            return true;
        }
    }

    public void setRemark(long memberId, String remark, boolean notifyChanged) {
        // A member can be in several groups, so each copy is updated and, when asked, one event is
        // sent per group: a member in three groups yields three notifications.
        for (Long groupId : membersByGroup.keySet()) {
            HashMap<Long, Member> group = membersByGroup.get(groupId);
            Member member = group.get(memberId);
            if (member != null) {
                member.setRemarks(remark);
                updateNameIndex(member);
                if (notifyChanged) {
                    notifyChange(new GroupChangeEvent(groupId));
                }
            }
        }
    }

    public void setAvatarUrl(long memberId, String avatarUrl, boolean notifyChanged) {
        for (Long groupId : membersByGroup.keySet()) {
            HashMap<Long, Member> group = membersByGroup.get(groupId);
            Member member = group.get(memberId);
            if (member != null) {
                member.setAvatarUrl(avatarUrl);
                if (notifyChanged) {
                    notifyChange(new GroupChangeEvent(groupId));
                }
            }
        }
    }

    public void setName(long memberId, String name, boolean notifyChanged) {
        for (Long groupId : membersByGroup.keySet()) {
            HashMap<Long, Member> group = membersByGroup.get(groupId);
            Member member = group.get(memberId);
            if (member != null) {
                // Unlike setRemark, this leaves the index alone, because the index holds remarks
                // and not names.
                member.setName(name);
                if (notifyChanged) {
                    notifyChange(new GroupChangeEvent(groupId));
                }
            }
        }
    }

    public boolean clearAll() {
        membersByGroup.clear();
        return true;
    }

    // ------------------------------------------------------
    //   Observer
    // ------------------------------------------------------

    private void notifyChange(GroupChangeEvent event) {
        // Observable.notifyObservers does nothing unless setChanged was called first, and it
        // clears the flag again after notifying.
        setChanged();
        notifyObservers(event);
    }

    // ------------------------------------------------------
    //   Private methods
    // ------------------------------------------------------

    private HashMap<Long, Member> getGroup(long groupId) {
        return membersByGroup.get(groupId);
    }

    private HashMap<Long, Member> getOrCreateGroup(long groupId) {
        HashMap<Long, Member> group = getGroup(groupId);
        if (group == null) {
            group = new HashMap<>();
            membersByGroup.put(groupId, group);
        }
        return group;
    }

    private void updateNameIndex(Member member) {
        // Null remarks remove the id from the index instead of storing null, so getName then
        // returns null.
        if (member.getRemarks() == null) {
            names.remove(member.getId());
        } else {
            names.put(member.getId(), member.getRemarks());
        }
    }
}
