package com.ellerio.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the replacement server holds, in memory. Areas keep their records as JSON-shaped maps
 * (member names of api.md §6), so a record can be put into a reply as it is. Ids come from
 * nextId(). Actions run synchronized on this object.
 */
public class Store {
    public static class User {
        public long id;
        public String account;
        /** the client's password hash, compared as an opaque string */
        public String password;
        public String name;
        public String wxId;
        public String wxName;
        public String avatarUrl = "";
        public String deviceId;
        public String deviceName;
        public String osVer;
        public long joinTime;
        public List<Long> unwantedCategories = new ArrayList<>();
    }

    /** An uploaded file or image; data stays null until its bytes are posted. */
    public static class StoredFile {
        public long id;
        public boolean image;
        /** image type of mi_preupload_image (1 task/comment, 2 icon, 3 background, 4 avatar) */
        public long type;
        public long ownerId;
        public String name;
        public String hash;
        public String mime;
        public long size;
        public long referTime;
        public byte[] data;
    }

    public final Map<Long, User> users = new LinkedHashMap<>();
    /** user_session_id -> user id */
    public final Map<String, Long> sessions = new HashMap<>();
    public final Map<Long, StoredFile> files = new LinkedHashMap<>();

    /** group_id -> Group JSON */
    public final Map<Long, Map<String, Object>> groups = new LinkedHashMap<>();
    /** category_id -> Category JSON */
    public final Map<Long, Map<String, Object>> categories = new LinkedHashMap<>();
    /** task_id -> Task JSON */
    public final Map<Long, Map<String, Object>> tasks = new LinkedHashMap<>();
    /** comment_id -> Comment JSON */
    public final Map<Long, Map<String, Object>> comments = new LinkedHashMap<>();
    /** group_id -> (user_id -> Member JSON) */
    public final Map<Long, Map<Long, Map<String, Object>>> members = new LinkedHashMap<>();
    /** label_id -> Label JSON */
    public final Map<Long, Map<String, Object>> labels = new LinkedHashMap<>();
    /** message_id -> Message JSON */
    public final Map<Long, Map<String, Object>> messages = new LinkedHashMap<>();
    /** Any other state an area needs, under a key of its own. */
    public final Map<String, Object> extra = new HashMap<>();

    private long lastId = 1000;
    private long lastTime;

    public long nextId() {
        return ++lastId;
    }

    /** Epoch milliseconds, strictly increasing (times serve as paging cursors). */
    public long now() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return lastTime;
    }

    /** Wakes actions waiting in store.wait() (long polls). */
    public void changed() {
        notifyAll();
    }

    public User userByAccount(String account) {
        for (User u : users.values())
            if (account != null && account.equals(u.account))
                return u;
        return null;
    }

    public User userByWxId(String wxId) {
        for (User u : users.values())
            if (wxId != null && wxId.equals(u.wxId))
                return u;
        return null;
    }

    /** Account JSON (login, bind, user info). */
    public Map<String, Object> accountJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", u.id);
        m.put("account", u.account == null ? "" : u.account);
        m.put("name", u.name);
        m.put("wx_id", u.wxId);
        m.put("wx_name", u.wxName);
        m.put("avatar_url", u.avatarUrl);
        m.put("device_id", u.deviceId);
        m.put("device_name", u.deviceName);
        m.put("os_ver", u.osVer);
        return m;
    }

    /** Member JSON of a user (status 1 = active). */
    public Map<String, Object> memberJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", u.id);
        m.put("name", u.name);
        m.put("remarks", "");
        m.put("avatar_url", u.avatarUrl);
        m.put("join_time", u.joinTime);
        m.put("status", 1L);
        return m;
    }

    /** Item of image_list. */
    public Map<String, Object> imageJson(StubServer server, StoredFile f) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("image_id", f.id);
        m.put("url", server.downloadUrl(f.id));
        m.put("thumbnail_url", server.downloadUrl(f.id));
        m.put("hash", f.hash);
        m.put("size", f.size);
        m.put("refer_time", f.referTime);
        return m;
    }

    /** Item of file_list. */
    public Map<String, Object> fileJson(StubServer server, StoredFile f) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("file_id", f.id);
        m.put("name", f.name);
        m.put("mime", f.mime);
        m.put("url", server.downloadUrl(f.id));
        m.put("hash", f.hash);
        m.put("size", f.size);
        m.put("refer_time", f.referTime);
        return m;
    }
}
