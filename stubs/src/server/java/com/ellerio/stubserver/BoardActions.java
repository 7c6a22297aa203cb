// Part of the replacement server, a stand-in for the app's real server (see StubServer).
package com.ellerio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Boards (groups), their categories, labels and task pages: mi_create_group,
 * mi_update_group_settings, mi_get_group_task_list. A board is kept in store.groups as Group JSON
 * whose category_list holds the same maps as store.categories; group() refreshes its task counts
 * before it goes into a reply.
 */
final class BoardActions {
    static final int MAX_CATEGORY_COUNT = 20;
    static final int MAX_CATEGORY_NAME = 20;
    static final int MAX_LABEL_NAME = 10;
    static final int MAX_LABEL_COUNT = 10;
    static final int MAX_GROUP_NAME = 50;

    static void register(StubServer s) {
        s.register("mi_create_group", BoardActions::createGroup);
        s.register("mi_update_group_settings", BoardActions::updateGroupSettings);
        s.register("mi_get_group_task_list", BoardActions::getGroupTaskList);
    }

    private static Object createGroup(Request req) throws ApiError {
        Store.User user = req.user();
        Store store = req.store;
        String name = req.str("name");
        if (name == null || name.trim().isEmpty())
            throw new ApiError(503, "group name not supplied");
        JsonElement list = req.data.get("category_list");
        if (list == null || !list.isJsonArray())
            throw new ApiError(504, "category_list is not an array");
        JsonArray names = list.getAsJsonArray();
        if (names.size() == 0)
            throw new ApiError(505, "no category supplied");
        for (JsonElement e : names)
            if (e.isJsonNull() || e.getAsString().trim().isEmpty())
                throw new ApiError(506, "category name not supplied");
        if (name.length() > MAX_GROUP_NAME || names.size() > MAX_CATEGORY_COUNT)
            throw new ApiError(507, "input too long");
        for (JsonElement e : names)
            if (e.getAsString().length() > MAX_CATEGORY_NAME)
                throw new ApiError(507, "input too long");

        long now = store.now();
        long groupId = store.nextId();
        List<Map<String, Object>> categories = new ArrayList<>();
        for (JsonElement e : names)
            categories.add(newCategory(store, e.getAsString(), categories.size()));

        Map<String, Object> group = new LinkedHashMap<>();
        group.put("group_id", groupId);
        group.put("name", name);
        group.put("owner", store.memberJson(user));
        group.put("invite_url", req.server.root() + "/invite/" + groupId);
        group.put("status", 1L);
        group.put("update_time", now);
        group.put("create_time", now);
        group.put("join_time", now);
        group.put("stick_time", 0L);
        group.put("archived_task_count", 0L);
        group.put("category_list", categories);
        group.put("label_list", new ArrayList<Map<String, Object>>());
        group.put("admin_list", new ArrayList<Map<String, Object>>());
        group.put("icon_url", imageUrl(req, req.str("icon_url")));
        group.put("background_url", imageUrl(req, req.str("background_url")));
        store.groups.put(groupId, group);

        Map<Long, Map<String, Object>> members = new LinkedHashMap<>();
        Map<String, Object> owner = store.memberJson(user);
        owner.put("join_time", now);
        members.put(user.id, owner);
        store.members.put(groupId, members);
        store.changed();
        return AccountActions.map("group", group(store, groupId));
    }

    private static Object updateGroupSettings(Request req) throws ApiError {
        Store.User user = req.user();
        Store store = req.store;
        Long groupId = req.lng("group_id");
        if (groupId == null)
            throw new ApiError(1602, "group id not supplied");
        Map<String, Object> group = memberGroup(store, groupId, user.id);
        if (!isAdmin(group, user.id))
            throw new ApiError(1601, "only the owner or an admin may configure the group");
        String name = req.str("name");
        String iconUrl = req.str("icon_url");
        String backgroundUrl = req.str("background_url");
        JsonArray categoryList = req.arr("category_list");
        JsonArray labelList = req.arr("label_list");
        List<Long> adminIds = req.ids("admin_list");
        if (name == null && iconUrl == null && backgroundUrl == null && categoryList == null && labelList == null
                && adminIds == null)
            throw new ApiError(1603, "nothing to update");

        // Everything is checked before anything changes, so a refused request leaves the board as it was.
        List<Map<String, Object>> newCategories = null;
        if (categoryList != null)
            newCategories = checkCategories(store, group, categoryList);
        if (labelList != null) {
            if (labelList.size() > MAX_LABEL_COUNT)
                throw new ApiError(1604, "too many labels");
            for (JsonElement e : labelList) {
                String labelName = Request.str(e.getAsJsonObject(), "name");
                if (labelName != null && labelName.length() > MAX_LABEL_NAME)
                    throw new ApiError(1607, "label name too long");
            }
        }
        List<Map<String, Object>> admins = null;
        if (adminIds != null) {
            if (!ownerId(group).equals(user.id))
                throw new ApiError(1611, "only the owner may set admins");
            admins = new ArrayList<>();
            for (Long id : adminIds) {
                Map<String, Object> member = store.members.get(groupId).get(id);
                if (member == null)
                    throw new ApiError(1608, "admin is not a member");
                admins.add(member);
            }
        }

        if (name != null && !name.trim().isEmpty())
            group.put("name", name);
        if (iconUrl != null && !iconUrl.isEmpty())
            group.put("icon_url", imageUrl(req, iconUrl));
        if (backgroundUrl != null && !backgroundUrl.isEmpty())
            group.put("background_url", imageUrl(req, backgroundUrl));
        if (newCategories != null)
            group.put("category_list", newCategories);
        if (labelList != null)
            group.put("label_list", newLabels(store, group, labelList));
        if (admins != null)
            group.put("admin_list", admins);
        group.put("update_time", store.now());
        store.changed();
        return AccountActions.map("group", group(store, groupId));
    }

    private static Object getGroupTaskList(Request req) throws ApiError {
        Store.User user = req.user();
        Store store = req.store;
        Long groupId = req.lng("group_id");
        if (groupId == null)
            throw new ApiError(2501, "group id not supplied");
        if (req.lng("begin_time") == null)
            throw new ApiError(2502, "begin_time not supplied");
        Long endTime = req.lng("end_time");
        if (endTime == null)
            throw new ApiError(2503, "end_time not supplied");
        Long count = req.lng("count");
        if (count == null)
            throw new ApiError(2504, "count not supplied");
        Long categoryId = Request.lng(req.obj("category"), "category_id");
        Boolean archived = req.bool("archived");
        boolean wantArchived = archived != null && archived;
        if (categoryId == null && !wantArchived)
            throw new ApiError(2505, "category or archived not supplied");
        if (categoryId != null && wantArchived)
            throw new ApiError(2506, "category and archived together");
        memberGroup(store, groupId, user.id);

        // Category pages run newest categorize_time first, the archive newest archive_time first; the
        // client asks for the next page with end_time = last time - 1.
        String timeKey = wantArchived ? "archive_time" : "categorize_time";
        List<Map<String, Object>> matches = new ArrayList<>();
        for (Map<String, Object> task : store.tasks.values()) {
            if (!groupId.equals(num(task.get("group_id"))) || isArchived(task) != wantArchived)
                continue;
            if (!wantArchived && !categoryId.equals(categoryIdOf(task)))
                continue;
            if (num(task.get(timeKey)) <= endTime)
                matches.add(task);
        }
        matches.sort((a, b) -> Long.compare(num(b.get(timeKey)), num(a.get(timeKey))));
        int pageSize = (int) Math.min(count, matches.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("remain_count", (long) (matches.size() - pageSize));
        data.put("task_list", new ArrayList<>(matches.subList(0, pageSize)));
        return data;
    }

    /** The board's record with its category and archive task counts brought up to date. */
    static Map<String, Object> group(Store store, long groupId) {
        Map<String, Object> group = store.groups.get(groupId);
        long archivedCount = 0;
        Map<Long, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> task : store.tasks.values()) {
            if (num(task.get("group_id")) != groupId)
                continue;
            if (isArchived(task)) {
                archivedCount++;
            } else {
                Long categoryId = categoryIdOf(task);
                if (categoryId != null)
                    counts.merge(categoryId, 1, Integer::sum);
            }
        }
        for (Map<String, Object> category : categories(group))
            category.put("task_count", counts.getOrDefault(num(category.get("category_id")), 0));
        group.put("archived_task_count", archivedCount);
        return group;
    }

    /**
     * The new category list in the order sent: entries with a known category_id keep it (renamed),
     * the others are new. A category left out with open tasks in it is refused (1609).
     */
    private static List<Map<String, Object>> checkCategories(Store store, Map<String, Object> group,
                                                             JsonArray list) throws ApiError {
        if (list.size() == 0 || list.size() > MAX_CATEGORY_COUNT)
            throw new ApiError(1605, "invalid category count");
        List<Long> kept = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            String name = Request.str(item, "name");
            if (name == null || name.isEmpty() || name.length() > MAX_CATEGORY_NAME)
                throw new ApiError(1606, "invalid category name");
            Long id = Request.lng(item, "category_id");
            if (id != null)
                kept.add(id);
        }
        long groupId = num(group.get("group_id"));
        for (Map<String, Object> category : categories(group)) {
            Long id = num(category.get("category_id"));
            if (kept.contains(id))
                continue;
            for (Map<String, Object> task : store.tasks.values())
                if (num(task.get("group_id")) == groupId && !isArchived(task) && id.equals(categoryIdOf(task)))
                    throw new ApiError(1609, "the category still holds tasks");
        }

        List<Map<String, Object>> result = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            String name = Request.str(item, "name");
            Long id = Request.lng(item, "category_id");
            Map<String, Object> category = id == null ? null : findCategory(group, id);
            if (category == null) {
                category = newCategory(store, name, result.size());
            } else {
                category.put("name", name);
                category.put("position", result.size());
            }
            result.add(category);
        }
        for (Map<String, Object> category : categories(group))
            if (!result.contains(category))
                store.categories.remove(num(category.get("category_id")));
        return result;
    }

    /** Labels are matched to the old ones by colour, so a renamed label keeps its id. */
    private static List<Map<String, Object>> newLabels(Store store, Map<String, Object> group, JsonArray list) {
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> old = (List<Map<String, Object>>) group.get("label_list");
        List<Map<String, Object>> result = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            String color = Request.str(item, "color");
            if (color == null || color.isEmpty())
                continue;
            Map<String, Object> label = null;
            for (Map<String, Object> l : old)
                if (color.equals(l.get("color")))
                    label = l;
            if (label == null) {
                label = new LinkedHashMap<>();
                label.put("label_id", store.nextId());
                label.put("color", color);
                store.labels.put(num(label.get("label_id")), label);
            }
            String name = Request.str(item, "name");
            label.put("name", name == null ? "" : name);
            result.add(label);
        }
        return result;
    }

    private static Map<String, Object> newCategory(Store store, String name, int position) {
        Map<String, Object> category = new LinkedHashMap<>();
        long id = store.nextId();
        category.put("category_id", id);
        category.put("name", name);
        category.put("position", position);
        category.put("task_count", 0);
        category.put("status", 1);
        store.categories.put(id, category);
        return category;
    }

    /**
     * "custom://<image id>" (an image uploaded with mi_preupload_image) becomes its download URL;
     * "builtin://…" and http URLs are kept.
     */
    private static String imageUrl(Request req, String url) throws ApiError {
        if (url == null || !url.startsWith("custom://"))
            return url;
        long id;
        try {
            id = Long.parseLong(url.substring("custom://".length()));
        } catch (NumberFormatException e) {
            throw new ApiError(1610, "unknown image " + url);
        }
        Store.StoredFile file = req.store.files.get(id);
        if (file == null || !file.image)
            throw new ApiError(1610, "unknown image " + url);
        return req.server.downloadUrl(id);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> categories(Map<String, Object> group) {
        return (List<Map<String, Object>>) group.get("category_list");
    }

    static Map<String, Object> findCategory(Map<String, Object> group, long id) {
        for (Map<String, Object> category : categories(group))
            if (num(category.get("category_id")) == id)
                return category;
        return null;
    }

    /** The group of a member; ApiError 7 when the group is unknown or the user is not in it. */
    static Map<String, Object> memberGroup(Store store, long groupId, long userId) throws ApiError {
        return memberGroup(store, groupId, userId, 7, "user not in the group");
    }

    /** The group of a member; {@code unknownCode} for a missing or unknown group id, ApiError 7 for a non-member. */
    static Map<String, Object> memberGroup(Store store, Long groupId, long userId, long unknownCode, String info)
            throws ApiError {
        Map<String, Object> group = groupId == null ? null : store.groups.get(groupId);
        if (group == null)
            throw new ApiError(unknownCode, info);
        if (!isMember(store, groupId, userId))
            throw new ApiError(7, "user not in the group");
        return group;
    }

    /** The user's Member JSON in the group, null when he is not an active member. */
    static Map<String, Object> member(Store store, long groupId, long userId) {
        return isMember(store, groupId, userId) ? store.members.get(groupId).get(userId) : null;
    }

    /** The group's labels with the given ids, in that order; an id not in the group is refused with {@code code}. */
    static List<Map<String, Object>> labels(Map<String, Object> group, List<Long> ids, long code) throws ApiError {
        List<Map<String, Object>> labels = new ArrayList<>();
        for (Long id : ids) {
            Map<String, Object> label = null;
            for (Map<String, Object> l : list(group, "label_list"))
                if (num(l.get("label_id")).equals(id))
                    label = l;
            if (label == null)
                throw new ApiError(code, "label not in the group");
            labels.add(label);
        }
        return labels;
    }

    static boolean isMember(Store store, long groupId, long userId) {
        Map<Long, Map<String, Object>> members = store.members.get(groupId);
        Map<String, Object> member = members == null ? null : members.get(userId);
        return member != null && num(member.get("status")) == 1;
    }

    static boolean isAdmin(Map<String, Object> group, long userId) {
        if (ownerId(group) == userId)
            return true;
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> admins = (List<Map<String, Object>>) group.get("admin_list");
        for (Map<String, Object> admin : admins)
            if (num(admin.get("user_id")) == userId)
                return true;
        return false;
    }

    @SuppressWarnings("unchecked")
    static Long ownerId(Map<String, Object> group) {
        return num(((Map<String, Object>) group.get("owner")).get("user_id"));
    }

    static boolean isArchived(Map<String, Object> task) {
        return Boolean.TRUE.equals(task.get("archived"));
    }

    @SuppressWarnings("unchecked")
    static Long categoryIdOf(Map<String, Object> task) {
        Object category = task.get("category");
        return category instanceof Map ? num(((Map<String, Object>) category).get("category_id")) : null;
    }

    /** A JSON number of a record as a long (records hold Integer or Long); 0 when absent. */
    static Long num(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    /** The user (a Member JSON map) under key of a record, an empty map when there is none. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> userOf(Map<String, Object> record, String key) {
        Object user = record == null ? null : record.get(key);
        return user instanceof Map ? (Map<String, Object>) user : new LinkedHashMap<String, Object>();
    }

    /** The list under key of a record, an empty one when there is none. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> record, String key) {
        Object list = record.get(key);
        return list instanceof List ? (List<Map<String, Object>>) list : new ArrayList<Map<String, Object>>();
    }

    private BoardActions() {
    }
}
