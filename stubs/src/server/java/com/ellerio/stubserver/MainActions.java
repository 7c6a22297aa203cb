// Part of the replacement server, a stand-in for the app's real server (see StubServer).
package com.ellerio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The main screen: the board list (mi_get_group_list, mi_stick_group), the "my tasks" filter
 * (mi_update_user_settings) and the server notice (mi_get_notice). The member list, leaving a
 * board and the task lists are MemberActions'. A pin is the user's own: its time is kept per user
 * and put into the board records this user gets.
 */
final class MainActions {
    /** store.extra key of the notice URL; set it to publish a notice, each user gets it once. */
    static final String NOTICE_URL = "notice_url";
    private static final String NOTICE_SEEN = "main.notice_seen";
    private static final String STICK_TIMES = "main.stick_times";

    static void register(StubServer s) {
        s.register("mi_get_group_list", MainActions::getGroupList);
        s.register("mi_stick_group", MainActions::stickGroup);
        s.register("mi_update_user_settings", MainActions::updateUserSettings);
        s.register("mi_get_notice", MainActions::getNotice);
    }

    private static Object getGroupList(Request req) throws ApiError {
        Store.User user = req.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Long groupId : new ArrayList<>(req.store.groups.keySet()))
            if (BoardActions.isMember(req.store, groupId, user.id))
                list.add(groupFor(req.store, groupId, user));
        return AccountActions.map("group_list", list);
    }

    private static Object stickGroup(Request req) throws ApiError {
        Store.User user = req.user();
        Long groupId = req.lng("group_id");
        if (groupId == null)
            throw new ApiError(3601, "group id not supplied");
        Boolean stick = req.bool("stick");
        if (stick == null)
            throw new ApiError(3602, "stick not supplied");
        BoardActions.memberGroup(req.store, groupId, user.id);
        if (stick)
            stickTimes(req.store).put(user.id + ":" + groupId, req.store.now());
        else
            stickTimes(req.store).remove(user.id + ":" + groupId);
        req.store.changed();
        return AccountActions.map("group", groupFor(req.store, groupId, user));
    }

    private static Object updateUserSettings(Request req) throws ApiError {
        Store.User user = req.user();
        if (!req.has("unwanted_category_list"))
            throw new ApiError(4201, "unwanted_category_list not supplied");
        JsonArray array = req.arr("unwanted_category_list");
        if (array == null)
            throw new ApiError(4202, "unwanted_category_list is not an array");
        List<Long> ids = new ArrayList<>();
        for (JsonElement e : array) {
            if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber())
                throw new ApiError(4202, "unwanted_category_list is not an array of ids");
            ids.add(e.getAsLong());
        }
        user.unwantedCategories = ids;
        return null;
    }

    private static Object getNotice(Request req) throws ApiError {
        Store.User user = req.user();
        if (!"xiaokanban".equals(req.str("app_name")))
            throw new ApiError(4301, "invalid app name");
        Object url = req.store.extra.get(NOTICE_URL);
        @SuppressWarnings("unchecked")
        Set<Long> seen = (Set<Long>) req.store.extra.computeIfAbsent(NOTICE_SEEN, k -> new HashSet<Long>());
        if (url == null || !seen.add(user.id))
            return null;
        return AccountActions.map("notice_url", url);
    }

    /** The board record as this user sees it: with the user's pin and join time. */
    static Map<String, Object> groupFor(Store store, long groupId, Store.User user) {
        Map<String, Object> group = new LinkedHashMap<>(BoardActions.group(store, groupId));
        Long stickTime = stickTimes(store).get(user.id + ":" + groupId);
        group.put("stick_time", stickTime == null ? 0L : stickTime);
        Map<String, Object> member = store.members.get(groupId).get(user.id);
        if (member != null && member.get("join_time") != null)
            group.put("join_time", member.get("join_time"));
        return group;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Long> stickTimes(Store store) {
        return (Map<String, Long>) store.extra.computeIfAbsent(STICK_TIMES, k -> new HashMap<String, Long>());
    }

    private MainActions() {
    }
}
