// Part of the replacement server, a stand-in for the app's real server (see StubServer).
package com.ellerio.stubserver;

import static com.ellerio.stubserver.BoardActions.list;
import static com.ellerio.stubserver.BoardActions.member;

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
        Map<String, Object> group = BoardActions.memberGroup(store, groupId, user.id);
        String content = req.str("content");
        List<Map<String, Object>> images = attachments(req, "image_list", true, 1001);
        List<Map<String, Object>> files = attachments(req, "file_list", false, 1001);
        if (isEmpty(content) && images.isEmpty() && files.isEmpty())
            throw new ApiError(1004, "neither content nor file supplied");

        // Without a category the task goes into the first one of the board.
        Map<String, Object> category = BoardActions.categories(group).get(0);
        Long categoryId = Request.lng(req.obj("category"), "category_id");
        if (categoryId != null) {
            category = BoardActions.findCategory(group, categoryId);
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
        List<Long> reminderIds = req.ids("reminder_list");
        List<Map<String, Object>> reminders = reminderIds == null ? new ArrayList<>() : TaskActions.reminders(store,
                groupId, reminderIds, () -> now, actor, 7, "reminded user not in the group");
        List<Long> labelIds = req.ids("label_list");
        List<Map<String, Object>> labels =
                labelIds == null ? new ArrayList<>() : BoardActions.labels(group, labelIds, 1001);

        Map<String, Object> task = newTask(req, groupId, category, actor, assignee, now);
        task.put("content", content == null ? "" : content);
        task.put("image_list", images);
        task.put("file_list", files);
        task.put("label_list", labels);
        task.put("reminder_list", reminders);
        store.changed();
        return AccountActions.map("task", task);
    }

    /**
     * Task JSON of a new task, put into the store: no content, empty lists (callers put what the task
     * starts with; a put keeps the member's place), assignor and assignee only with an assignee.
     */
    static Map<String, Object> newTask(Request req, long groupId, Map<String, Object> category,
                                       Map<String, Object> creator, Map<String, Object> assignee, long now) {
        long taskId = req.store.nextId();
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("task_id", taskId);
        task.put("group_id", groupId);
        task.put("category", category);
        task.put("creator", creator);
        if (assignee != null) {
            task.put("assignor", creator);
            task.put("assignee", assignee);
        }
        task.put("subscription_list", new ArrayList<Map<String, Object>>());
        task.put("create_time", now);
        task.put("update_time", now);
        task.put("categorize_time", now);
        task.put("archive_time", 0L);
        task.put("share_link", req.server.root() + "/share/" + taskId);
        task.put("status", 1L);
        task.put("content", "");
        task.put("image_list", new ArrayList<Map<String, Object>>());
        task.put("file_list", new ArrayList<Map<String, Object>>());
        task.put("label_list", new ArrayList<Map<String, Object>>());
        task.put("reminder_list", new ArrayList<Map<String, Object>>());
        task.put("comment_list", new ArrayList<Map<String, Object>>());
        task.put("archived", false);
        task.put("deadline", 0L);
        req.store.tasks.put(taskId, task);
        return task;
    }

    private static Object createComment(Request req) throws ApiError {
        Store.User user = req.user();
        Store store = req.store;
        Long taskId = req.lng("task_id");
        if (taskId == null)
            throw new ApiError(1101, "no such task");
        Map<String, Object> task = TaskActions.task(store, taskId, 1101);
        TaskActions.checkMember(store, task, user);
        long groupId = BoardActions.num(task.get("group_id"));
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

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private PublishActions() {
    }
}
