// Part of the replacement server, a stand-in for the app's real server (see StubServer).
package com.ellerio.stubserver;

import static com.ellerio.stubserver.BoardActions.list;
import static com.ellerio.stubserver.BoardActions.userOf;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What happened on the boards, read back: mi_get_dynamic_list, mi_get_group_dynamic_list (the
 * dynamics of all the user's boards or of one), mi_get_message_list (the events that concern the
 * user) and mi_get_subscription_list. Nothing else needs to call in: the events are observed in
 * the store on each call. Task events are the TaskAction log that TaskActions and PublishActions
 * keep (plus each live task's creation); board events are each board's creation and the joins of
 * its members (done by whoever invited them). Each event gets an id of its own the first time it
 * is seen (the message_id), and messages a user has fetched as new are remembered as read.
 * Paging: end_time is inclusive (clients ask for "last time - 1").
 */
final class FeedActions {
    private static final String EVENT_IDS = "feed_event_ids";
    private static final String READ = "feed_read";

    static void register(StubServer s) {
        s.register("mi_get_dynamic_list", FeedActions::getDynamicList);
        s.register("mi_get_group_dynamic_list", FeedActions::getGroupDynamicList);
        s.register("mi_get_message_list", FeedActions::getMessageList);
        s.register("mi_get_subscription_list", FeedActions::getSubscriptionList);
    }

    /** One thing that happened: a dynamic_list item (type, task/group, task_action/group_action). */
    static final class Event {
        long id;
        long time;
        long groupId;
        Map<String, Object> json;
        /** users the event concerns (the actor left out) */
        Set<Long> recipients = new HashSet<>();
    }

    private static Object getDynamicList(Request req) throws ApiError {
        Store.User user = req.user();
        long endTime = req.lng("end_time", 0, 801, "invalid end time");
        long count = req.lng("count", 1, 802, "invalid count");
        List<Event> events = new ArrayList<>();
        for (Event e : events(req.store))
            if (BoardActions.isMember(req.store, e.groupId, user.id) && e.time <= endTime)
                events.add(e);
        return page(events, count, "dynamic_list", false);
    }

    private static Object getGroupDynamicList(Request req) throws ApiError {
        Store.User user = req.user();
        Long groupId = req.lng("group_id");
        BoardActions.memberGroup(req.store, groupId, user.id, 602, "no such group");
        Long beginTime = req.lng("begin_time");
        long endTime = req.lng("end_time", 0, 801, "invalid end time");
        long count = req.lng("count", 1, 802, "invalid count");
        List<Event> events = new ArrayList<>();
        for (Event e : events(req.store))
            if (e.groupId == groupId && e.time <= endTime && (beginTime == null || e.time >= beginTime))
                events.add(e);
        return page(events, count, "dynamic_list", false);
    }

    /**
     * type 1: the user's unread messages, newest first (they become read); 2 (first page) and 3
     * (older pages): all the user's messages up to end_time.
     */
    private static Object getMessageList(Request req) throws ApiError {
        Store.User user = req.user();
        Long type = req.lng("type");
        if (type == null || type < 1 || type > 3)
            throw new ApiError(2301, "wrong type");
        Long beginTime = req.lng("begin_time");
        Long endTime = req.lng("end_time");
        Long count = req.lng("count");
        if (endTime == null || count == null || count < 1)
            throw new ApiError(2, "end_time and count required");
        Set<String> read = read(req.store);
        List<Event> events = new ArrayList<>();
        for (Event e : events(req.store)) {
            if (!e.recipients.contains(user.id) || e.time > endTime || (beginTime != null && e.time < beginTime))
                continue;
            if (type == 1 && read.contains(user.id + ":" + e.id))
                continue;
            events.add(e);
        }
        events.sort((a, b) -> Long.compare(b.time, a.time));
        if (type == 1)
            for (int i = 0; i < events.size() && i < count; i++)
                read.add(user.id + ":" + events.get(i).id);
        return page(events, count, "message_list", true);
    }

    /** The user's subscriptions (tasks of boards he is in), newest first: data:[{subscription, task}]. */
    private static Object getSubscriptionList(Request req) throws ApiError {
        Store.User user = req.user();
        if (req.present("count") && !req.data.get("count").isJsonPrimitive())
            throw new ApiError(2701, "count must be a number");
        Long count = req.lng("count");
        if (count == null || count < 0 || count > 100)
            throw new ApiError(2702, "count must be between 0 and 100");
        if (req.present("end_time") && !req.data.get("end_time").isJsonPrimitive())
            throw new ApiError(2703, "end time must be a number");
        Long endTime = req.lng("end_time");
        if (endTime == null)
            throw new ApiError(2703, "end time must be a number");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> task : req.store.tasks.values()) {
            if (!BoardActions.isMember(req.store, BoardActions.num(task.get("group_id")), user.id))
                continue;
            for (Map<String, Object> s : list(task, "subscription_list")) {
                long time = BoardActions.num(s.get("subscribe_time"));
                if (BoardActions.num(userOf(s, "subscriber").get("user_id")) == user.id && time <= endTime)
                    found.add(AccountActions.map("subscription", s, "task", task));
            }
        }
        found.sort((a, b) -> Long.compare(subscribeTime(b), subscribeTime(a)));
        int to = (int) Math.min(count, found.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("remain_count", (long) (found.size() - to));
        data.put("data", new ArrayList<>(found.subList(0, to)));
        return data;
    }

    /** Unread messages of a user (for a change poll that reports the count). */
    static long unreadCount(Store store, long userId) {
        Set<String> read = read(store);
        long n = 0;
        for (Event e : events(store))
            if (e.recipients.contains(userId) && !read.contains(userId + ":" + e.id))
                n++;
        return n;
    }

    /** Newest first, at most count: {remain_count, <key>:[items]} (message items carry message_id). */
    private static Map<String, Object> page(List<Event> events, long count, String key, boolean messages) {
        events.sort((a, b) -> Long.compare(b.time, a.time));
        int to = (int) Math.min(count, events.size());
        List<Map<String, Object>> items = new ArrayList<>();
        for (Event e : events.subList(0, to)) {
            Map<String, Object> item = new LinkedHashMap<>();
            if (messages)
                item.put("message_id", e.id);
            item.putAll(e.json);
            items.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("remain_count", (long) (events.size() - to));
        data.put(key, items);
        return data;
    }

    /** Every event of the live boards and tasks, as the store holds them now. */
    @SuppressWarnings("unchecked")
    static List<Event> events(Store store) {
        List<Event> events = new ArrayList<>();
        for (Map.Entry<Long, Map<String, Object>> g : store.groups.entrySet()) {
            Map<String, Object> group = BoardActions.group(store, g.getKey());
            Map<String, Object> owner = userOf(group, "owner");
            long createTime = BoardActions.num(group.get("create_time"));
            events.add(groupEvent(store, group, group, TaskActions.action("create", createTime, owner)));
            Map<Long, Map<String, Object>> members = store.members.get(g.getKey());
            if (members == null)
                continue;
            for (Map<String, Object> member : members.values()) {
                long joinTime = BoardActions.num(member.get("join_time"));
                Object inviter = member.get("inviter");
                if (joinTime > createTime && BoardActions.num(member.get("status")) == 1)
                    events.add(groupEvent(store, group, member, TaskActions.action("add_member", joinTime,
                            inviter == null ? member : (Map<String, Object>) inviter, "member_list", List.of(member))));
            }
        }
        Object log = store.extra.get("task_actions");
        for (Map<String, Object> task : store.tasks.values()) {
            long taskId = BoardActions.num(task.get("task_id"));
            List<Map<String, Object>> actions = new ArrayList<>();
            actions.add(null);
            if (log instanceof Map && ((Map<Long, ?>) log).get(taskId) instanceof List)
                actions.addAll((List<Map<String, Object>>) ((Map<Long, ?>) log).get(taskId));
            for (Map<String, Object> action : actions) {
                Object key = action;
                if (action == null) {
                    // the creation is not logged: it comes from the task itself
                    key = task;
                    action = TaskActions.action("create_task", BoardActions.num(task.get("create_time")),
                            userOf(task, "creator"));
                } else if ("create_task".equals(action.get("action"))) {
                    continue;
                }
                Event e = new Event();
                e.id = eventId(store, key);
                e.time = BoardActions.num(action.get("action_time"));
                e.groupId = BoardActions.num(task.get("group_id"));
                e.json = AccountActions.map("type", "task", "task", task, "task_action", action);
                addRecipients(e, task, action);
                events.add(e);
            }
        }
        return events;
    }

    private static Event groupEvent(Store store, Map<String, Object> group, Object key, Map<String, Object> action) {
        Event e = new Event();
        e.id = eventId(store, key);
        e.time = BoardActions.num(action.get("action_time"));
        e.groupId = BoardActions.num(group.get("group_id"));
        e.json = AccountActions.map("type", "group", "group", group, "group_action", action);
        for (Map<String, Object> m : list(action, "member_list"))
            e.recipients.add(BoardActions.num(m.get("user_id")));
        e.recipients.remove(BoardActions.num(userOf(action, "actor").get("user_id")));
        return e;
    }

    /**
     * A task event concerns the task's creator, assignee, subscribers and reminded members, the
     * member it assigns or reminds, and the author of the comment replied to; never its actor.
     */
    private static void addRecipients(Event e, Map<String, Object> task, Map<String, Object> action) {
        Set<Long> ids = e.recipients;
        ids.add(BoardActions.num(userOf(task, "creator").get("user_id")));
        ids.add(BoardActions.num(userOf(task, "assignee").get("user_id")));
        ids.add(BoardActions.num(userOf(action, "assignee").get("user_id")));
        for (Map<String, Object> s : list(task, "subscription_list"))
            ids.add(BoardActions.num(userOf(s, "subscriber").get("user_id")));
        for (Map<String, Object> r : list(task, "reminder_list"))
            ids.add(BoardActions.num(userOf(r, "receiver").get("user_id")));
        for (Map<String, Object> r : list(action, "reminder_list"))
            ids.add(BoardActions.num(userOf(r, "receiver").get("user_id")));
        Map<String, Object> parent = userOf(userOf(action, "comment"), "parent");
        ids.add(BoardActions.num(userOf(parent, "creator").get("user_id")));
        ids.remove(0L);
        ids.remove(BoardActions.num(userOf(action, "actor").get("user_id")));
    }

    @SuppressWarnings("unchecked")
    private static long eventId(Store store, Object key) {
        Map<Object, Long> ids = (Map<Object, Long>) store.extra.computeIfAbsent(EVENT_IDS, k -> new IdentityHashMap<>());
        return ids.computeIfAbsent(key, k -> store.nextId());
    }

    @SuppressWarnings("unchecked")
    private static Set<String> read(Store store) {
        return (Set<String>) store.extra.computeIfAbsent(READ, k -> new HashSet<String>());
    }

    @SuppressWarnings("unchecked")
    private static long subscribeTime(Map<String, Object> item) {
        return BoardActions.num(((Map<String, Object>) item.get("subscription")).get("subscribe_time"));
    }

    private FeedActions() {
    }
}
