// Part of the replacement server, a stand-in for the app's real server (see StubServer).
package com.ellerio.stubserver;

/**
 * One server action (the "action" query parameter, e.g. mi_user_login). Returns resp_data: a
 * Map (use LinkedHashMap where member order matters), a Gson JsonObject, or null for {}. Throw
 * ApiError to answer result 0 with an error code.
 */
public interface Action {
    Object handle(Request req) throws ApiError;
}
