package com.ellerio.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writing into a board: mi_create_task and mi_create_comment. Attachments are ids of files and
 * images pre-uploaded with mi_preupload_file / mi_preupload_image whose bytes have been posted; the
 * task or comment carries their image_list / file_list items.
 */
final class PublishActions {
    static void register(StubServer s) {
        s.register("mi_create_task", PublishActions::createTask);
        s.register("mi_create_comment", PublishActions::createComment);
    }

    private static Object createTask(Request req) throws ApiError {
        Store.User user = req.user();
        Store store = req.store;
        Long groupId = req.lng("group_id");
        if (groupId == null)
            throw new ApiError(1002, "group id not supplied");
        Map<String, Object> group = store.groups.get(groupId);
        if (group == null || !BoardActions.isMember(store, groupId, user.id))
            throw new ApiError(7, "user not in the group");
        String content = req.str("content");
        List<Map<String, Object>> images = attachments(req, "image_list", true, 1001);
        List<Map<String, Object>> files = attachments(req, "file_list", false, 1001);
        if (isEmpty(content) && images.isEmpty() && files.isEmpty())
            throw new ApiError(1004, "neither content nor file supplied");

        // Without a category the task goes into the first one of the board.
        Map<String, Object> category = BoardActions.categories(group).get(0);
        Long categoryId = Request.lng(req.obj("category"), "category_id");
        if (categoryId != null) {
            category = null;
            for (Map<String, Object> c : BoardActions.categories(group))
                if (BoardActions.num(c.get("category_id")).equals(categoryId))
                    category = c;
            if (category == null)
                throw new ApiError(1003, "no such category");
        }
        Map<String, Object> actor = member(store, groupId, user.id);
        Map<String, Object> assignee = null;
        Long assigneeId = Request.lng(req.obj("assignee"), "user_id");
        if (assigneeId != null) {
            assignee = member(store, groupId, assigneeId);
            if (assignee == null)
                throw new ApiError(7, "assignee not in the group");
        }
        long now = store.now();
        List<Map<String, Object>> reminders = new ArrayList<>();
        List<Long> reminderIds = req.ids("reminder_list");
        if (reminderIds != null) {
            for (Long id : reminderIds) {
                Map<String, Object> receiver = member(store, groupId, id);
                if (receiver == null)
                    throw new ApiError(7, "reminded user not in the group");
                reminders.add(AccountActions.map("send_time", now, "sender", actor, "receiver", receiver));
            }
        }
        List<Map<String, Object>> labels = new ArrayList<>();
        List<Long> labelIds = req.ids("label_list");
        if (labelIds != null) {
            for (Long id : labelIds) {
                Map<String, Object> label = null;
                for (Map<String, Object> l : list(group, "label_list"))
                    if (BoardActions.num(l.get("label_id")).equals(id))
                        label = l;
                if (label == null)
                    throw new ApiError(1001, "label not in the group");
                labels.add(label);
            }
        }

        long taskId = store.nextId();
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("task_id", taskId);
        task.put("group_id", groupId);
        task.put("category", category);
        task.put("creator", actor);
        if (assignee != null) {
            task.put("assignor", actor);
            task.put("assignee", assignee);
        }
        task.put("subscription_list", new ArrayList<Map<String, Object>>());
        task.put("create_time", now);
        task.put("update_time", now);
        task.put("categorize_time", now);
        task.put("archive_time", 0L);
        task.put("share_link", req.server.root() + "/share/" + taskId);
        task.put("status", 1L);
        task.put("content", content == null ? "" : content);
        task.put("image_list", images);
        task.put("file_list", files);
        task.put("label_list", labels);
        task.put("reminder_list", reminders);
        task.put("comment_list", new ArrayList<Map<String, Object>>());
        task.put("archived", false);
        task.put("deadline", 0L);
        store.tasks.put(taskId, task);
        store.changed();
        return AccountActions.map("task", task);
    }

    private static Object createComment(Request req) throws ApiError {
        Store.User user = req.user();
        Store store = req.store;
        Long taskId = req.lng("task_id");
        Map<String, Object> task = taskId == null ? null : store.tasks.get(taskId);
        if (task == null) {
            if (taskId != null && wasDeleted(store, taskId))
                throw new ApiError(4, "task already deleted");
            throw new ApiError(1101, "no such task");
        }
        long groupId = BoardActions.num(task.get("group_id"));
        if (!BoardActions.isMember(store, groupId, user.id))
            throw new ApiError(3, "user not in the group of the task");
        String content = req.str("content");
        List<Map<String, Object>> images = attachments(req, "image_list", true, 1103);
        List<Map<String, Object>> files = attachments(req, "file_list", false, 1103);
        if (isEmpty(content) && images.isEmpty() && files.isEmpty())
            throw new ApiError(1102, "no input");
        // A reply names a comment of the same task; the client sends no parent for a top-level one.
        Map<String, Object> parent = null;
        Long parentId = Request.lng(req.obj("parent"), "comment_id");
        if (parentId != null) {
            for (Map<String, Object> c : list(task, "comment_list"))
                if (BoardActions.num(c.get("comment_id")).equals(parentId))
                    parent = c;
            if (parent == null)
                throw new ApiError(1103, "parent comment not in the task");
        }

        long now = store.now();
        Map<String, Object> actor = member(store, groupId, user.id);
        long commentId = store.nextId();
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("comment_id", commentId);
        comment.put("task_id", taskId);
        comment.put("create_time", now);
        comment.put("content", content == null ? "" : content);
        comment.put("image_list", images);
        comment.put("file_list", files);
        comment.put("creator", actor);
        if (parent != null)
            comment.put("parent", AccountActions.map("comment_id", parentId, "creator", parent.get("creator")));
        List<Map<String, Object>> comments = new ArrayList<>(list(task, "comment_list"));
        comments.add(comment);
        task.put("comment_list", comments);
        task.put("update_time", now);
        store.comments.put(commentId, comment);
        TaskActions.log(store, taskId, TaskActions.action("create_comment", now, actor, "comment", comment));
        store.changed();
        return AccountActions.map("task", task, "comment", comment);
    }

    /**
     * image_list / file_list items for the ids sent; an id that is not an uploaded file of that kind
     * is refused with {@code code}.
     */
    private static List<Map<String, Object>> attachments(Request req, String key, boolean image, int code)
            throws ApiError {
        List<Map<String, Object>> result = new ArrayList<>();
        List<Long> ids = req.ids(key);
        if (ids == null)
            return result;
        for (Long id : ids) {
            Store.StoredFile file = req.store.files.get(id);
            if (file == null || file.image != image || file.data == null)
                throw new ApiError(code, "not uploaded: " + id);
            result.add(image ? req.store.imageJson(req.server, file) : req.store.fileJson(req.server, file));
        }
        return result;
    }

    private static Map<String, Object> member(Store store, long groupId, long userId) {
        return BoardActions.isMember(store, groupId, userId) ? store.members.get(groupId).get(userId) : null;
    }

    /** TaskActions keeps the ids of deleted tasks under store.extra "deleted_tasks". */
    private static boolean wasDeleted(Store store, long taskId) {
        Object deleted = store.extra.get("deleted_tasks");
        return deleted instanceof java.util.Set && ((java.util.Set<?>) deleted).contains(taskId);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> record, String key) {
        Object list = record.get(key);
        return list instanceof List ? (List<Map<String, Object>>) list : new ArrayList<Map<String, Object>>();
    }

    private PublishActions() {
    }
}
