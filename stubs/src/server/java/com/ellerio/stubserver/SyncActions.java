// Part of the replacement server, a stand-in for the app's real server (see StubServer).
package com.ellerio.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Live changes (api.md §8): mi_wait_change holds the request until something changed for the user
 * since the client's times (store.wait, woken by Store.changed()), or until its timeout, which it
 * answers with result 1 and code 2601; mi_get_group_change_list then brings one board and its
 * members. A board's change time is the newest of its own update_time, its tasks' update_time and
 * the times of its events (task actions, joins), so a new task counts as a change of its board.
 * The unread messages are FeedActions' events.
 */
final class SyncActions {
    /** store.extra key: how long (ms) mi_wait_change waits before it answers 2601. */
    static final String TIMEOUT = "sync.wait_timeout";
    static final long DEFAULT_TIMEOUT = 25000;
    static final long WAIT_TIMEOUT_CODE = 2601;

    static void register(StubServer s) {
        s.register("mi_wait_change", SyncActions::waitChange);
        s.register("mi_get_group_change_list", SyncActions::getGroupChangeList);
    }

    private static Object waitChange(Request req) throws ApiError {
        Store.User user = req.user();
        Store store = req.store;
        JsonObject message = req.obj("message");
        Long beginTime = Request.lng(message, "begin_time");
        if (message != null && message.has("begin_time") && beginTime == null)
            throw new ApiError(2602, "the begin time of message must be an integer");
        long messageTime = beginTime == null ? 0 : beginTime;
        // group id -> the board's update_time the client holds
        Map<Long, Long> known = new HashMap<>();
        if (req.arr("group_list") != null) {
            for (JsonElement e : req.arr("group_list")) {
                Long groupId = Request.lng(e.getAsJsonObject(), "group_id");
                Long time = Request.lng(e.getAsJsonObject(), "begin_time");
                if (groupId != null)
                    known.put(groupId, time == null ? 0 : time);
            }
        }

        Object timeout = store.extra.get(TIMEOUT);
        long deadline = System.currentTimeMillis() + (timeout instanceof Number ? ((Number) timeout).longValue() : DEFAULT_TIMEOUT);
        while (true) {
            List<Long> changed = changedGroups(store, user.id, known);
            long count = messageCount(store, user.id, messageTime);
            if (!changed.isEmpty() || count > 0) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("sync_time", store.now());
                data.put("message_count", count);
                data.put("group_list", changed);
                return data;
            }
            long left = deadline - System.currentTimeMillis();
            if (left <= 0)
                throw new ApiError(WAIT_TIMEOUT_CODE, "no change before the timeout");
            try {
                store.wait(left);
            } catch (InterruptedException e) {
                throw new ApiError(2603, "interrupted");
            }
        }
    }

    /**
     * resp {group, member_list:{type:2, data}}: group first, member_list last, its type before its
     * data (the client's reader needs this order). The full member list is sent (type 2). A board
     * the user has left, or that is gone, comes back with status 2 and no members.
     */
    private static Object getGroupChangeList(Request req) throws ApiError {
        Store.User user = req.user();
        Store store = req.store;
        Long groupId = req.lng("group_id");
        if (groupId == null || !store.groups.containsKey(groupId))
            throw new ApiError(602, "no such group");
        Map<String, Object> data = new LinkedHashMap<>();
        if (!BoardActions.isMember(store, groupId, user.id)) {
            Map<String, Object> group = new LinkedHashMap<>(BoardActions.group(store, groupId));
            group.put("status", 2L);
            data.put("group", group);
            return data;
        }
        Map<String, Object> group = MainActions.groupFor(store, groupId, user);
        group.put("update_time", changeTime(store, groupId));
        data.put("group", group);
        Map<String, Object> memberList = new LinkedHashMap<>();
        memberList.put("type", 2L);
        memberList.put("data", MemberActions.memberList(store, groupId, user.id));
        data.put("member_list", memberList);
        return data;
    }

    /** The user's boards newer than the client's copy or unknown to it, and the known ones he is no longer in. */
    private static List<Long> changedGroups(Store store, long userId, Map<Long, Long> known) {
        List<Long> changed = new ArrayList<>();
        for (Long groupId : store.groups.keySet()) {
            if (!BoardActions.isMember(store, groupId, userId))
                continue;
            Long since = known.get(groupId);
            if (since == null || changeTime(store, groupId) > since)
                changed.add(groupId);
        }
        for (Long groupId : known.keySet())
            if (store.groups.containsKey(groupId) && !BoardActions.isMember(store, groupId, userId))
                changed.add(groupId);
        return changed;
    }

    static long changeTime(Store store, long groupId) {
        long time = BoardActions.num(store.groups.get(groupId).get("update_time"));
        for (Map<String, Object> task : store.tasks.values())
            if (BoardActions.num(task.get("group_id")) == groupId)
                time = Math.max(time, BoardActions.num(task.get("update_time")));
        for (FeedActions.Event e : FeedActions.events(store))
            if (e.groupId == groupId)
                time = Math.max(time, e.time);
        return time;
    }

    /** Messages for the user after the client's sync time that he has not read yet. */
    private static long messageCount(Store store, long userId, long since) {
        long count = 0;
        for (FeedActions.Event e : FeedActions.events(store))
            if (e.recipients.contains(userId) && e.time > since)
                count++;
        return Math.min(count, FeedActions.unreadCount(store, userId));
    }

    private SyncActions() {
    }
}
