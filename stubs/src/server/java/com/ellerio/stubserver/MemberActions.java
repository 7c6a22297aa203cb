// Part of the replacement server, a stand-in for the app's real server (see StubServer).
package com.ellerio.stubserver;

import static com.ellerio.stubserver.BoardActions.list;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Board members and people: mi_get_group_member_list, mi_invite_user, mi_remove_member,
 * mi_get_user_task, mi_update_user_remarks. Admins are set by mi_update_group_settings
 * (BoardActions). Remarks are private to the user who set them: they live under store.extra
 * "user_remarks" (viewer id -> (user id -> remarks)) and go into the member lists that viewer gets.
 */
final class MemberActions {
    private static final String REMARKS = "user_remarks";

    static void register(StubServer s) {
        s.register("mi_get_group_member_list", MemberActions::getGroupMemberList);
        s.register("mi_invite_user", MemberActions::inviteUser);
        s.register("mi_remove_member", MemberActions::removeMember);
        s.register("mi_get_user_task", MemberActions::getUserTask);
        s.register("mi_update_user_remarks", MemberActions::updateUserRemarks);
    }

    private static Object getGroupMemberList(Request req) throws ApiError {
        Store.User user = req.user();
        Long groupId = req.lng("group_id");
        BoardActions.memberGroup(req.store, groupId, user.id, 901, "invalid group id");
        return AccountActions.map("member_list", memberList(req.store, groupId, user.id));
    }

    /** The active members of a board as the viewer sees them (with his remarks). */
    static List<Map<String, Object>> memberList(Store store, long groupId, long viewerId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> member : store.members.get(groupId).values())
            if (BoardActions.num(member.get("status")) == 1)
                list.add(seenBy(store, viewerId, member));
        return list;
    }

    /** Any member may invite; users already in the board are left as they are. */
    private static Object inviteUser(Request req) throws ApiError {
        Store.User user = req.user();
        Store store = req.store;
        if (req.present("group_id") && !req.data.get("group_id").isJsonPrimitive())
            throw new ApiError(2901, "group id must be a number");
        Long groupId = req.lng("group_id");
        BoardActions.memberGroup(store, groupId, user.id, 602, "no such group");
        if ((req.present("user_list") && req.arr("user_list") == null)
                || (req.present("mailbox_list") && req.arr("mailbox_list") == null))
            throw new ApiError(2902, "mailbox or user list must be an array");
        List<Long> userIds = req.ids("user_list");
        if (userIds == null)
            userIds = new ArrayList<>();
        for (Long id : userIds)
            if (!store.users.containsKey(id))
                throw new ApiError(601, "invalid user id " + id);

        long now = store.now();
        Map<Long, Map<String, Object>> members = store.members.get(groupId);
        List<Map<String, Object>> added = new ArrayList<>();
        for (Long id : userIds) {
            if (BoardActions.isMember(store, groupId, id))
                continue;
            Map<String, Object> member = store.memberJson(store.users.get(id));
            member.put("join_time", now);
            member.put("inviter", store.memberJson(user));
            members.put(id, member);
            added.add(seenBy(store, user.id, member));
        }
        if (!added.isEmpty()) {
            store.groups.get(groupId).put("update_time", now);
            store.changed();
        }
        return AccountActions.map("member_list", added);
    }

    /**
     * The owner removes anyone but himself, an admin removes ordinary members, and every member but
     * the owner may remove himself (leave the board).
     */
    private static Object removeMember(Request req) throws ApiError {
        Store.User user = req.user();
        Store store = req.store;
        Long groupId = req.lng("group_id");
        Map<String, Object> group = BoardActions.memberGroup(store, groupId, user.id, 703, "invalid group id");
        List<Long> ids = req.ids("member_list");
        if (ids == null || ids.isEmpty())
            throw new ApiError(704, "invalid member id");
        long ownerId = BoardActions.ownerId(group);
        for (Long id : ids) {
            if (!BoardActions.isMember(store, groupId, id))
                throw new ApiError(702, "member not found");
            if (id == ownerId)
                throw new ApiError(705, "the owner cannot be removed");
            if (id != user.id && (!BoardActions.isAdmin(group, user.id)
                    || (user.id != ownerId && BoardActions.isAdmin(group, id))))
                throw new ApiError(701, "only the owner or an admin may remove this member");
        }

        Map<Long, Map<String, Object>> members = store.members.get(groupId);
        List<Map<String, Object>> admins = list(group, "admin_list");
        for (Long id : ids) {
            members.remove(id);
            for (Iterator<Map<String, Object>> it = admins.iterator(); it.hasNext(); )
                if (BoardActions.num(it.next().get("user_id")).equals(id))
                    it.remove();
        }
        group.put("update_time", store.now());
        store.changed();
        return null;
    }

    /**
     * Tasks assigned to (type 1) or by (type 2) a user, default the caller, in the boards the caller
     * is a member of. The first page (end_time = Long.MAX_VALUE) fixes the snapshot time that the
     * reply's end_time carries; later pages send it back with page 2, 3... so tasks created in the
     * meantime do not shift the pages.
     */
    private static Object getUserTask(Request req) throws ApiError {
        Store.User user = req.user();
        Store store = req.store;
        Long type = req.lng("type");
        if (type == null || (type != 1 && type != 2))
            throw new ApiError(2101, "invalid type");
        String order = req.str("order");
        Comparator<Map<String, Object>> comparator = comparator(store, order);
        if (comparator == null)
            throw new ApiError(2102, "invalid order");
        Long page = req.lng("page");
        Long count = req.lng("count");
        if (page == null || page < 1 || count == null || count < 1)
            throw new ApiError(2103, "invalid page");
        long endTime = req.lng("end_time", 0, 2104, "invalid end time");
        Long userId = req.lng("user_id");
        long personId = userId == null ? user.id : userId;
        long snapshot = Math.min(endTime, store.now());

        String role = type == 1 ? "assignee" : "assignor";
        List<Map<String, Object>> matches = new ArrayList<>();
        for (Map<String, Object> task : store.tasks.values()) {
            Object person = task.get(role);
            if (!(person instanceof Map) || BoardActions.num(((Map<?, ?>) person).get("user_id")) != personId)
                continue;
            if (!BoardActions.isMember(store, BoardActions.num(task.get("group_id")), user.id))
                continue;
            // My own tasks leave out the categories I filtered away (mi_update_user_settings).
            if (userId == null && user.unwantedCategories.contains(BoardActions.categoryIdOf(task)))
                continue;
            if (BoardActions.num(task.get("create_time")) <= snapshot)
                matches.add(task);
        }
        matches.sort(comparator);
        int from = (int) Math.min((page - 1) * count, matches.size());
        int to = (int) Math.min(from + count, matches.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("remain_count", (long) (matches.size() - to));
        data.put("end_time", snapshot);
        data.put("task_list", new ArrayList<>(matches.subList(from, to)));
        return data;
    }

    private static Object updateUserRemarks(Request req) throws ApiError {
        Store.User user = req.user();
        Long userId = req.lng("user_id");
        if (userId == null || !req.store.users.containsKey(userId))
            throw new ApiError(3901, "invalid user id");
        String remarks = req.str("remarks");
        if (remarks == null)
            throw new ApiError(3902, "remarks not supplied");
        if (userId == user.id)
            throw new ApiError(3904, "cannot set remarks of oneself");
        Map<Long, String> mine = remarks(req.store, user.id);
        if (remarks.isEmpty())
            mine.remove(userId);
        else
            mine.put(userId, remarks);
        return null;
    }

    /** Newest first by create or update time; by board name; or latest deadline first (none last), as the app sorts. */
    private static Comparator<Map<String, Object>> comparator(Store store, String order) {
        Comparator<Map<String, Object>> newest = (a, b) -> Long.compare(time(b, "update_time"), time(a, "update_time"));
        if ("create_time".equals(order))
            return (a, b) -> Long.compare(time(b, "create_time"), time(a, "create_time"));
        if ("update_time".equals(order))
            return newest;
        if ("group_name".equals(order))
            return Comparator.<Map<String, Object>, String>comparing(t -> groupName(store, t)).thenComparing(newest);
        if ("deadline".equals(order))
            return Comparator.<Map<String, Object>>comparingLong(t -> -time(t, "deadline")).thenComparing(newest);
        return null;
    }

    private static long time(Map<String, Object> task, String key) {
        return BoardActions.num(task.get(key));
    }

    private static String groupName(Store store, Map<String, Object> task) {
        Map<String, Object> group = store.groups.get(BoardActions.num(task.get("group_id")));
        Object name = group == null ? null : group.get("name");
        return name == null ? "" : name.toString();
    }

    /** A copy of the Member JSON with the viewer's own remarks for that user. */
    static Map<String, Object> seenBy(Store store, long viewerId, Map<String, Object> member) {
        Map<String, Object> copy = new LinkedHashMap<>(member);
        String remarks = remarks(store, viewerId).get(BoardActions.num(member.get("user_id")));
        copy.put("remarks", remarks == null ? "" : remarks);
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static Map<Long, String> remarks(Store store, long viewerId) {
        Map<Long, Map<Long, String>> all =
                (Map<Long, Map<Long, String>>) store.extra.computeIfAbsent(REMARKS, k -> new HashMap<Long, Map<Long, String>>());
        return all.computeIfAbsent(viewerId, k -> new HashMap<>());
    }

    private MemberActions() {
    }
}
