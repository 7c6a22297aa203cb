// Part of the replacement server, a stand-in for the app's real server (see StubServer).
package com.ellerio.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Account basics: register, login (account or WeChat), logout, settings (the update check is ProfileActions'). */
final class AccountActions {
    static void register(StubServer s) {
        s.register("mi_user_register", AccountActions::register);
        s.register("mi_user_login", AccountActions::login);
        s.register("mi_user_logout", AccountActions::logout);
        s.register("mi_get_settings", AccountActions::settings);
    }

    private static Object register(Request req) throws ApiError {
        String account = req.str("account");
        String password = req.str("password");
        if (account == null || account.trim().isEmpty())
            throw new ApiError(201, "invalid account");
        if (password == null || password.isEmpty())
            throw new ApiError(202, "invalid password");
        if (req.store.userByAccount(account) != null)
            throw new ApiError(203, "account exists");
        Store.User user = new Store.User();
        user.id = req.store.nextId();
        user.account = account;
        user.password = password;
        user.name = account;
        user.joinTime = req.store.now();
        req.store.users.put(user.id, user);
        return null;
    }

    private static Object login(Request req) throws ApiError {
        JsonObject account = req.obj("account");
        JsonObject wx = req.obj("wx");
        Store.User user;
        if (account != null) {
            String name = Request.str(account, "account");
            String password = Request.str(account, "password");
            if (name == null || password == null)
                throw new ApiError(304, "account and password needed");
            user = req.store.userByAccount(name);
            // An unknown account and a wrong password get the same answer.
            if (user == null || !password.equals(user.password))
                throw new ApiError(301, "wrong account or password");
        } else if (wx != null) {
            String wxId = Request.str(wx, "wx_id");
            String wxName = Request.str(wx, "wx_name");
            if (wxId == null || wxId.isEmpty())
                throw new ApiError(304, "wx_id needed");
            user = req.store.userByWxId(wxId);
            if (user == null) {
                if (wxName == null || wxName.isEmpty())
                    throw new ApiError(307, "empty name");
                user = new Store.User();
                user.id = req.store.nextId();
                user.wxId = wxId;
                user.name = wxName;
                user.joinTime = req.store.now();
                req.store.users.put(user.id, user);
            }
            user.wxName = wxName;
            String avatar = Request.str(wx, "wx_avatar_url");
            if (avatar != null)
                user.avatarUrl = avatar;
        } else {
            throw new ApiError(304, "no account given");
        }
        if (req.has("device_id"))
            user.deviceId = req.str("device_id");
        if (req.has("device_name"))
            user.deviceName = req.str("device_name");
        if (req.has("os_ver"))
            user.osVer = req.str("os_ver");

        String session = UUID.randomUUID().toString().replace("-", "");
        req.store.sessions.put(session, user.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user", req.store.accountJson(user));
        data.put("user_session_id", session);
        return data;
    }

    private static Object logout(Request req) throws ApiError {
        req.user();
        req.store.sessions.remove(req.userSessionId);
        return null;
    }

    private static Object settings(Request req) throws ApiError {
        Store.User user = req.user();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("task", limits(5000, 9, 10 << 20, 9, 20 << 20));
        data.put("comment", limits(2000, 9, 10 << 20, 9, 20 << 20));
        data.put("feedback", map("max_content_size", 1000));
        List<Object> labels = new ArrayList<>();
        String[][] colors = {{"red", "e74c3c"}, {"orange", "e67e22"}, {"yellow", "f1c40f"},
                {"green", "2ecc71"}, {"blue", "3498db"}, {"purple", "9b59b6"}};
        for (String[] c : colors)
            labels.add(map("name", c[0], "color", c[1]));
        List<Object> templates = new ArrayList<>();
        templates.add(map("name", "Kanban", "category_list", Arrays.asList("To do", "Doing", "Done")));
        templates.add(map("name", "Simple", "category_list", Arrays.asList("Tasks")));
        data.put("group", map(
                "admin", map("max_count", 5),
                "label", map("max_name_size", 10, "max_count", 10, "label_list", labels),
                "category", map("max_count", 20, "max_name_size", 20),
                "template_list", templates));
        List<Object> types = new ArrayList<>();
        types.add(map("mime", "application/pdf", "extension_list", Arrays.asList("pdf")));
        types.add(map("mime", "text/plain", "extension_list", Arrays.asList("txt")));
        types.add(map("mime", "application/msword", "extension_list", Arrays.asList("doc", "docx")));
        types.add(map("mime", "application/vnd.ms-excel", "extension_list", Arrays.asList("xls", "xlsx")));
        types.add(map("mime", "application/zip", "extension_list", Arrays.asList("zip")));
        data.put("file_type_list", types);
        data.put("unwanted_category_list", user.unwantedCategories);
        return data;
    }

    private static Map<String, Object> limits(int content, int images, int imageSize, int files, int fileSize) {
        return map("max_content_size", content, "max_image_count", images, "max_image_size", imageSize,
                "max_file_count", files, "max_file_size", fileSize);
    }

    /** LinkedHashMap of name/value pairs. */
    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2)
            m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    private AccountActions() {
    }
}
