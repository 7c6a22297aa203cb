// Part of the replacement server, a stand-in for the app's real server (see StubServer).
package com.ellerio.stubserver;

import static com.ellerio.stubserver.BoardActions.isArchived;
import static com.ellerio.stubserver.BoardActions.list;
import static com.ellerio.stubserver.BoardActions.member;
import static com.ellerio.stubserver.BoardActions.userOf;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.LongSupplier;

/**
 * One task and its history: mi_get_task_details, mi_update_task, mi_copy_task, mi_subscribe_task,
 * mi_delete_task, mi_delete_comment, mi_get_task_action_list. A task is Task JSON in store.tasks;
 * its comments are the Comment JSON maps of its comment_list (also in store.comments). Every change
 * is logged as TaskAction JSON under store.extra "task_actions" (task id -> list); log() is open to
 * the other areas (creating a task or a comment).
 */
final class TaskActions {
    private static final String ACTIONS = "task_actions";
    private static final String DELETED = "deleted_tasks";

    static void register(StubServer s) {
        s.register("mi_get_task_details", TaskActions::getTaskDetails);
        s.register("mi_update_task", TaskActions::updateTask);
        s.register("mi_copy_task", TaskActions::copyTask);
        s.register("mi_subscribe_task", TaskActions::subscribeTask);
        s.register("mi_delete_task", TaskActions::deleteTask);
        s.register("mi_delete_comment", TaskActions::deleteComment);
        s.register("mi_get_task_action_list", TaskActions::getTaskActionList);
    }

    private static Object getTaskDetails(Request req) throws ApiError {
        Store.User user = req.user();
        Long taskId = req.lng("task_id");
        if (taskId == null)
            throw new ApiError(2201, "task id not supplied");
        Map<String, Object> task = task(req.store, taskId, 2202);
        checkMember(req.store, task, user);
        return AccountActions.map("task", task);
    }

    private static Object updateTask(Request req) throws ApiError {
        Store.User user = req.user();
        Store store = req.store;
        Long taskId = req.lng("task_id");
        if (taskId == null)
            throw new ApiError(2801, "task id not supplied");
        Map<String, Object> task = task(store, taskId, 2801);
        checkMember(store, task, user);
        long groupId = BoardActions.num(task.get("group_id"));
        Map<String, Object> group = store.groups.get(groupId);

        Long targetGroupId = req.lng("group_id");
        Long deadline = req.lng("deadline");
        Boolean archived = req.bool("archived");
        Long categoryId = Request.lng(req.obj("category"), "category_id");
        boolean assign = req.has("assignee");
        List<Long> reminderIds = req.ids("reminder_list");
        List<Long> labelIds = req.ids("label_list");
        if (targetGroupId == null && deadline == null && archived == null && categoryId == null && !assign
                && reminderIds == null && labelIds == null)
            throw new ApiError(2811, "nothing to change");

        // Everything is checked before anything changes, so a refused request leaves the task as it was.
        Map<String, Object> targetGroup = null;
        if (targetGroupId != null && targetGroupId != groupId) {
            if (!canEdit(group, task, user))
                throw new ApiError(2812, "only the creator, the owner or an admin may move the task");
            targetGroup = store.groups.get(targetGroupId);
            if (targetGroup == null || !BoardActions.isMember(store, targetGroupId, user.id))
                throw new ApiError(7, "user not in the target group");
        }
        if (deadline != null && deadline < 0)
            throw new ApiError(2803, "invalid deadline");
        Map<String, Object> category = null;
        if (categoryId != null) {
            category = BoardActions.findCategory(group, categoryId);
            if (category == null)
                throw new ApiError(2807, "category not found");
        }
        Map<String, Object> assignee = null;
        if (assign) {
            Long assigneeId = Request.lng(req.obj("assignee"), "user_id");
            if (req.present("assignee") && assigneeId == null)
                throw new ApiError(2802, "invalid assignee");
            if (assigneeId != null) {
                assignee = member(store, groupId, assigneeId);
                if (assignee == null)
                    throw new ApiError(2808, "assignee is not a member");
            }
        }
        List<Map<String, Object>> reminders = reminderIds == null ? null : reminders(store, groupId, reminderIds,
                store::now, actor(store, groupId, user), 2805, "reminded user is not a member");
        List<Map<String, Object>> labels = labelIds == null ? null : BoardActions.labels(group, labelIds, 2804);

        long now = store.now();
        Map<String, Object> actor = actor(store, groupId, user);
        if (targetGroup != null) {
            // A moved task goes to the first category of its new board; labels belong to the old one.
            task.put("group_id", targetGroupId);
            task.put("category", BoardActions.categories(targetGroup).get(0));
            task.put("categorize_time", now);
            task.put("label_list", new ArrayList<Map<String, Object>>());
            log(store, taskId, action("move_task", now, actor, "source_group", BoardActions.group(store, groupId),
                    "target_group", BoardActions.group(store, targetGroupId)));
        }
        if (deadline != null) {
            task.put("deadline", deadline);
            log(store, taskId, action("update_deadline", now, actor, "deadline", deadline));
        }
        if (category != null) {
            // Putting a task into a category takes it out of the archive.
            task.put("category", category);
            task.put("categorize_time", now);
            task.put("archived", false);
            log(store, taskId, action("categorize", now, actor, "category", category));
        } else if (archived != null && archived != isArchived(task)) {
            task.put("archived", archived);
            if (archived)
                task.put("archive_time", now);
            log(store, taskId, action(archived ? "archive" : "dearchive", now, actor));
        }
        if (assign) {
            if (assignee == null) {
                task.remove("assignee");
                task.remove("assignor");
            } else {
                task.put("assignee", assignee);
                task.put("assignor", actor);
            }
            log(store, taskId, action("assign", now, actor, "assignee", assignee));
        }
        if (reminders != null) {
            task.put("reminder_list", reminders);
            log(store, taskId, action("remind", now, actor, "reminder_list", reminders));
        }
        if (labels != null)
            task.put("label_list", labels);
        task.put("update_time", now);
        store.changed();
        return AccountActions.map("task", task);
    }

    private static Object copyTask(Request req) throws ApiError {
        Store.User user = req.user();
        Store store = req.store;
        Long taskId = req.lng("task_id");
        Long targetGroupId = req.lng("group_id");
        if (taskId == null || targetGroupId == null)
            throw new ApiError(2, "task_id and group_id needed");
        Map<String, Object> task = task(store, taskId, 2202);
        checkMember(store, task, user);
        Map<String, Object> targetGroup = store.groups.get(targetGroupId);
        if (targetGroup == null || !BoardActions.isMember(store, targetGroupId, user.id))
            throw new ApiError(7, "user not in the target group");

        // The copy keeps content and attachments; it starts fresh in the first category of the target.
        long now = store.now();
        Map<String, Object> copy = PublishActions.newTask(req, targetGroupId,
                BoardActions.categories(targetGroup).get(0), actor(store, targetGroupId, user), null, now);
        copy.put("content", task.get("content"));
        copy.put("image_list", new ArrayList<>(list(task, "image_list")));
        copy.put("file_list", new ArrayList<>(list(task, "file_list")));
        long groupId = BoardActions.num(task.get("group_id"));
        log(store, taskId, action("copy_task", now, actor(store, groupId, user), "source_group",
                BoardActions.group(store, groupId), "target_group", BoardActions.group(store, targetGroupId)));
        store.changed();
        return AccountActions.map("task", copy);
    }

    private static Object subscribeTask(Request req) throws ApiError {
        Store.User user = req.user();
        Store store = req.store;
        Long taskId = req.lng("task_id");
        Boolean subscribe = req.bool("subscribe");
        if (taskId == null || subscribe == null)
            throw new ApiError(1201, "task id or subscribe not supplied");
        Map<String, Object> task = task(store, taskId, 1201);
        checkMember(store, task, user);
        List<Map<String, Object>> subscriptions = list(task, "subscription_list");
        Map<String, Object> mine = null;
        for (Map<String, Object> s : subscriptions)
            if (BoardActions.num(userOf(s, "subscriber").get("user_id")) == user.id)
                mine = s;
        if (subscribe && mine != null)
            throw new ApiError(1202, "already subscribed");
        if (!subscribe && mine == null)
            throw new ApiError(1203, "not subscribed");

        long now = store.now();
        long groupId = BoardActions.num(task.get("group_id"));
        List<Map<String, Object>> updated = new ArrayList<>(subscriptions);
        if (subscribe)
            updated.add(AccountActions.map("subscribe_time", now, "subscriber", actor(store, groupId, user)));
        else
            updated.remove(mine);
        task.put("subscription_list", updated);
        log(store, taskId, action(subscribe ? "subscribe" : "unsubscribe", now, actor(store, groupId, user)));
        store.changed();
        return AccountActions.map("task", task);
    }

    private static Object deleteTask(Request req) throws ApiError {
        Store.User user = req.user();
        Store store = req.store;
        Long taskId = req.lng("task_id");
        if (taskId == null)
            throw new ApiError(1402, "task id not supplied");
        if (deleted(store).contains(taskId))
            throw new ApiError(1401, "task already deleted");
        Map<String, Object> task = store.tasks.get(taskId);
        if (task == null)
            throw new ApiError(1402, "no such task");
        checkMember(store, task, user);
        if (!canEdit(store.groups.get(BoardActions.num(task.get("group_id"))), task, user))
            throw new ApiError(1403, "only the creator, the owner or an admin may delete the task");
        store.tasks.remove(taskId);
        for (Map<String, Object> comment : list(task, "comment_list"))
            store.comments.remove(BoardActions.num(comment.get("comment_id")));
        deleted(store).add(taskId);
        // the task is gone: its board's update time tells the change polls
        store.groups.get(BoardActions.num(task.get("group_id"))).put("update_time", store.now());
        store.changed();
        return null;
    }

    private static Object deleteComment(Request req) throws ApiError {
        Store.User user = req.user();
        Store store = req.store;
        Long commentId = req.lng("comment_id");
        if (commentId == null)
            throw new ApiError(1502, "comment id not supplied");
        Map<String, Object> task = null;
        Map<String, Object> comment = null;
        for (Map<String, Object> t : store.tasks.values())
            for (Map<String, Object> c : list(t, "comment_list"))
                if (BoardActions.num(c.get("comment_id")).equals(commentId)) {
                    task = t;
                    comment = c;
                }
        if (comment == null) {
            Map<String, Object> known = store.comments.get(commentId);
            if (known != null && deleted(store).contains(BoardActions.num(known.get("task_id"))))
                throw new ApiError(1501, "task already deleted");
            throw new ApiError(1504, "comment already deleted");
        }
        checkMember(store, task, user);
        long groupId = BoardActions.num(task.get("group_id"));
        boolean author = BoardActions.num(userOf(comment, "creator").get("user_id")) == user.id;
        if (!author && !BoardActions.isAdmin(store.groups.get(groupId), user.id))
            throw new ApiError(1503, "only the author, the owner or an admin may delete the comment");

        List<Map<String, Object>> comments = new ArrayList<>(list(task, "comment_list"));
        comments.remove(comment);
        task.put("comment_list", comments);
        store.comments.remove(commentId);
        long now = store.now();
        task.put("update_time", now);
        log(store, BoardActions.num(task.get("task_id")), action("delete_comment", now, actor(store, groupId, user),
                "comment", comment));
        store.changed();
        return AccountActions.map("task", task);
    }

    private static Object getTaskActionList(Request req) throws ApiError {
        Store.User user = req.user();
        Store store = req.store;
        Long taskId = req.lng("task_id");
        if (taskId == null)
            throw new ApiError(2201, "task id not supplied");
        Map<String, Object> task = task(store, taskId, 2202);
        checkMember(store, task, user);
        // The creation comes from the task itself; the rest is the log, newest first.
        List<Map<String, Object>> actions = new ArrayList<>();
        for (Map<String, Object> a : logOf(store, taskId))
            if (!"create_task".equals(a.get("action")))
                actions.add(a);
        actions.add(action("create_task", BoardActions.num(task.get("create_time")), userOf(task, "creator")));
        actions.sort((a, b) -> Long.compare(BoardActions.num(b.get("action_time")),
                BoardActions.num(a.get("action_time"))));
        return AccountActions.map("task_action_list", actions);
    }

    /**
     * reminder_list items for the ids sent, each sent at time.getAsLong(); a receiver not in the group
     * is refused with {@code code}.
     */
    static List<Map<String, Object>> reminders(Store store, long groupId, List<Long> ids, LongSupplier time,
                                               Map<String, Object> sender, long code, String info) throws ApiError {
        List<Map<String, Object>> reminders = new ArrayList<>();
        for (Long id : ids) {
            Map<String, Object> receiver = member(store, groupId, id);
            if (receiver == null)
                throw new ApiError(code, info);
            reminders.add(AccountActions.map("send_time", time.getAsLong(), "sender", sender, "receiver", receiver));
        }
        return reminders;
    }

    /** Appends a TaskAction JSON map to the history of a task. */
    static void log(Store store, long taskId, Map<String, Object> action) {
        logOf(store, taskId).add(action);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> logOf(Store store, long taskId) {
        Map<Long, List<Map<String, Object>>> all =
                (Map<Long, List<Map<String, Object>>>) store.extra.computeIfAbsent(ACTIONS, k -> new LinkedHashMap<>());
        return all.computeIfAbsent(taskId, k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    private static Set<Long> deleted(Store store) {
        return (Set<Long>) store.extra.computeIfAbsent(DELETED, k -> new HashSet<Long>());
    }

    /** TaskAction JSON: action, action_time, actor, then the given member pairs (null values left out). */
    static Map<String, Object> action(String type, long time, Map<String, Object> actor, Object... pairs) {
        Map<String, Object> a = AccountActions.map("action", type, "action_time", time, "actor", actor);
        for (int i = 0; i + 1 < pairs.length; i += 2)
            if (pairs[i + 1] != null)
                a.put((String) pairs[i], pairs[i + 1]);
        return a;
    }

    /** The live task, or ApiError 4 for a deleted one and {@code unknownCode} for an unknown id. */
    static Map<String, Object> task(Store store, long taskId, long unknownCode) throws ApiError {
        Map<String, Object> task = store.tasks.get(taskId);
        if (task == null) {
            if (deleted(store).contains(taskId))
                throw new ApiError(4, "task already deleted");
            throw new ApiError(unknownCode, "no such task");
        }
        return task;
    }

    static void checkMember(Store store, Map<String, Object> task, Store.User user) throws ApiError {
        if (!BoardActions.isMember(store, BoardActions.num(task.get("group_id")), user.id))
            throw new ApiError(3, "user not in the group of the task");
    }

    private static boolean canEdit(Map<String, Object> group, Map<String, Object> task, Store.User user) {
        return BoardActions.num(userOf(task, "creator").get("user_id")) == user.id || BoardActions.isAdmin(group, user.id);
    }

    /** The user's Member JSON in the group (with its join time and remarks), else a plain one. */
    private static Map<String, Object> actor(Store store, long groupId, Store.User user) {
        Map<String, Object> member = member(store, groupId, user.id);
        return member != null ? member : store.memberJson(user);
    }

    private TaskActions() {
    }
}
