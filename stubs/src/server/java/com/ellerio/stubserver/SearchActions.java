// Part of the replacement server, a stand-in for the app's real server (see StubServer).
package com.ellerio.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Search: mi_search (a keyword over the tasks of every board the user is in) and
 * mi_search_in_group (one board, with keyword, assignee, category, label, deadline and archived
 * filters, all of which must hold). Results run newest update_time first; a page holds the tasks
 * with update_time <= end_time, and the client asks for the next one with the last time - 1.
 */
final class SearchActions {
    static void register(StubServer s) {
        s.register("mi_search", SearchActions::search);
        s.register("mi_search_in_group", SearchActions::searchInGroup);
    }

    private static Object search(Request req) throws ApiError {
        Store.User user = req.user();
        Store store = req.store;
        String keyword = req.str("keyword");
        if (keyword == null || keyword.trim().isEmpty())
            throw new ApiError(3101, "invalid keyword");
        long count = req.lng("count", 1, 3102, "invalid count");
        long endTime = req.lng("end_time", 0, 3103, "invalid end time");

        List<Map<String, Object>> matches = new ArrayList<>();
        for (Map<String, Object> task : store.tasks.values()) {
            long groupId = BoardActions.num(task.get("group_id"));
            if (store.groups.containsKey(groupId) && BoardActions.isMember(store, groupId, user.id)
                    && contains(task, keyword))
                matches.add(task);
        }
        List<Map<String, Object>> page = page(matches, endTime, count);
        // The boards of the tasks on this page, so the rows can show their board names.
        Set<Long> groupIds = new LinkedHashSet<>();
        for (Map<String, Object> task : page)
            groupIds.add(BoardActions.num(task.get("group_id")));
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Long groupId : groupIds) {
            Map<String, Object> group = new LinkedHashMap<>(BoardActions.group(store, groupId));
            Object joinTime = store.members.get(groupId).get(user.id).get("join_time");
            if (joinTime != null)
                group.put("join_time", joinTime);
            groups.add(group);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("remain_count", (long) (matches.size() - page.size()));
        data.put("task_list", page);
        data.put("group_list", groups);
        return data;
    }

    private static Object searchInGroup(Request req) throws ApiError {
        Store.User user = req.user();
        Store store = req.store;
        if (!req.present("group_id") || !req.data.get("group_id").isJsonPrimitive()
                || !req.data.get("group_id").getAsJsonPrimitive().isNumber())
            throw new ApiError(3801, "group id is not a number");
        long groupId = req.lng("group_id");
        if (!req.present("accept_archived") || !req.data.get("accept_archived").isJsonPrimitive()
                || !req.data.get("accept_archived").getAsJsonPrimitive().isBoolean())
            throw new ApiError(3803, "accept_archived not supplied");
        boolean acceptArchived = req.bool("accept_archived");
        String keyword = req.str("keyword");
        List<Long> assigneeIds = req.ids("assignee_list");
        List<Long> categoryIds = req.ids("category_list");
        List<Long> labelIds = req.ids("label_list");
        Long deadline = req.lng("deadline");
        if (isEmpty(keyword) && isEmpty(assigneeIds) && isEmpty(categoryIds) && isEmpty(labelIds)
                && deadline == null)
            throw new ApiError(3802, "no search option supplied");
        BoardActions.memberGroup(store, groupId, user.id);
        Long endTime = req.lng("end_time");
        Long count = req.lng("count");

        List<Map<String, Object>> matches = new ArrayList<>();
        for (Map<String, Object> task : store.tasks.values()) {
            if (BoardActions.num(task.get("group_id")) != groupId)
                continue;
            if (!acceptArchived && Boolean.TRUE.equals(task.get("archived")))
                continue;
            if (!isEmpty(keyword) && !contains(task, keyword))
                continue;
            if (!isEmpty(assigneeIds) && !assigneeIds.contains(idOf(task.get("assignee"), "user_id")))
                continue;
            if (!isEmpty(categoryIds) && !categoryIds.contains(idOf(task.get("category"), "category_id")))
                continue;
            if (!isEmpty(labelIds) && !hasLabel(task, labelIds))
                continue;
            // A deadline option is its latest moment: tasks with a deadline up to it (the expired
            // option passes the present moment, so it finds the overdue ones).
            long taskDeadline = BoardActions.num(task.get("deadline"));
            if (deadline != null && (taskDeadline <= 0 || taskDeadline > deadline))
                continue;
            matches.add(task);
        }
        List<Map<String, Object>> page = page(matches, endTime == null ? Long.MAX_VALUE : endTime,
                count == null || count < 1 ? 20 : count);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("remain_count", (long) (matches.size() - page.size()));
        data.put("task_list", page);
        return data;
    }

    /** Removes the tasks updated after endTime from matches, sorts them newest first, returns the first count. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> matches, long endTime, long count) {
        matches.removeIf(task -> BoardActions.num(task.get("update_time")) > endTime);
        matches.sort((a, b) -> Long.compare(BoardActions.num(b.get("update_time")), BoardActions.num(a.get("update_time"))));
        return new ArrayList<>(matches.subList(0, (int) Math.min(count, matches.size())));
    }

    /** The keyword (trimmed, any case) occurs in the task's text. */
    private static boolean contains(Map<String, Object> task, String keyword) {
        Object content = task.get("content");
        return content != null && content.toString().toLowerCase(Locale.ROOT)
                .contains(keyword.trim().toLowerCase(Locale.ROOT));
    }

    @SuppressWarnings("unchecked")
    private static boolean hasLabel(Map<String, Object> task, List<Long> labelIds) {
        Object labels = task.get("label_list");
        if (labels instanceof List)
            for (Object label : (List<Object>) labels)
                if (labelIds.contains(idOf(label, "label_id")))
                    return true;
        return false;
    }

    /** The id member of a record (a Map), or null when there is no record. */
    private static Long idOf(Object record, String key) {
        return record instanceof Map ? BoardActions.num(((Map<?, ?>) record).get(key)) : null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean isEmpty(List<Long> list) {
        return list == null || list.isEmpty();
    }

    private SearchActions() {
    }
}
