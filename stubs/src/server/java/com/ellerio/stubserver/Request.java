// Part of the replacement server, a stand-in for the app's real server (see StubServer).
package com.ellerio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** One decrypted action call: its req_data and the sessions it came with. */
public class Request {
    public final StubServer server;
    public final Store store;
    public final String action;
    public final String clientSessionId;
    /** null before login. */
    public final String userSessionId;
    public final JsonObject data;

    Request(StubServer server, String action, String clientSessionId, String userSessionId, JsonObject data) {
        this.server = server;
        this.store = server.store;
        this.action = action;
        this.clientSessionId = clientSessionId;
        this.userSessionId = userSessionId;
        this.data = data;
    }

    /** The logged-in user, or ApiError 5 (not logged in). */
    public Store.User user() throws ApiError {
        Long id = userSessionId == null ? null : store.sessions.get(userSessionId);
        Store.User user = id == null ? null : store.users.get(id);
        if (user == null)
            throw new ApiError(5, "not logged in");
        return user;
    }

    public boolean has(String name) {
        return data.has(name);
    }

    /** A member that is present and not null. */
    public boolean present(String name) {
        return data.has(name) && !data.get(name).isJsonNull();
    }

    /** String member, null when absent. */
    public String str(String name) {
        return str(data, name);
    }

    /** Number member, null when absent. */
    public Long lng(String name) {
        return lng(data, name);
    }

    /** Number member of at least min, else ApiError code (also when absent). */
    public long lng(String name, long min, long code, String info) throws ApiError {
        Long value = lng(name);
        if (value == null || value < min)
            throw new ApiError(code, info);
        return value;
    }

    public Boolean bool(String name) {
        JsonElement e = data.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsBoolean();
    }

    public JsonObject obj(String name) {
        JsonElement e = data.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    public JsonArray arr(String name) {
        JsonElement e = data.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    /** Array of numbers (ids), null when absent. */
    public List<Long> ids(String name) {
        JsonArray a = arr(name);
        if (a == null)
            return null;
        List<Long> result = new ArrayList<>();
        for (JsonElement e : a)
            result.add(e.getAsLong());
        return result;
    }

    public static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static Long lng(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsLong();
    }
}
