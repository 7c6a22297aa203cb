// Part of the replacement server, a stand-in for the app's real server (see StubServer).
package com.ellerio.stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The user's own account: bind an account or WeChat, change the password, set the avatar, and the
 * update check answered from a setting of the store.
 */
public final class ProfileActions {
    /**
     * store.extra keys (numbers): the latest version code the server holds, and the lowest one still
     * supported. mi_check_for_updates compares the app's version_code with them: below the lowest
     * "must", below the latest "yes", else (or with no latest) "no".
     */
    public static final String UPDATE_LATEST = "update.latest";
    public static final String UPDATE_LOWEST = "update.lowest";
    /** store.extra keys of the update's intro text and download URL (strings). */
    public static final String UPDATE_INTRO = "update.intro";
    public static final String UPDATE_URL = "update.url";

    static void register(StubServer s) {
        s.register("mi_bind_accounts", ProfileActions::bindAccounts);
        s.register("mi_update_user_password", ProfileActions::updatePassword);
        s.register("mi_update_user_information", ProfileActions::updateInformation);
        s.register("mi_check_for_updates", ProfileActions::checkForUpdates);
    }

    private static Object bindAccounts(Request req) throws ApiError {
        Store.User user = req.user();
        JsonObject account = req.obj("account");
        JsonObject wx = req.obj("wx");
        if (account == null && wx == null)
            throw new ApiError(3001, "account or wx needed");
        if (account != null) {
            String name = Request.str(account, "account");
            String password = Request.str(account, "password");
            if ((name == null || name.isEmpty()) && (password == null || password.isEmpty()))
                throw new ApiError(3002, "account and password empty");
            if (name == null || name.isEmpty())
                throw new ApiError(3004, "account not supplied");
            if (password == null || password.isEmpty())
                throw new ApiError(3005, "password not supplied");
            Store.User owner = req.store.userByAccount(name);
            if (owner != null && owner != user)
                throw new ApiError(3003, "account already bound");
            user.account = name;
            user.password = password;
        }
        if (wx != null) {
            String wxId = Request.str(wx, "wx_id");
            if (wxId == null || wxId.isEmpty())
                throw new ApiError(3001, "wx_id empty");
            Store.User owner = req.store.userByWxId(wxId);
            if (owner != null && owner != user)
                throw new ApiError(3007, "wx id used by another user");
            if (user.wxId != null && !user.wxId.isEmpty() && !user.wxId.equals(wxId))
                throw new ApiError(3006, "user has a wx id already");
            user.wxId = wxId;
            user.wxName = Request.str(wx, "wx_name");
            String avatar = Request.str(wx, "wx_avatar_url");
            if (avatar != null && !avatar.isEmpty() && user.avatarUrl.isEmpty())
                user.avatarUrl = avatar;
        }
        return AccountActions.map("user", req.store.accountJson(user));
    }

    private static Object updatePassword(Request req) throws ApiError {
        Store.User user = req.user();
        String original = req.str("original_password");
        String password = req.str("password");
        if (original == null || original.isEmpty() || password == null || password.isEmpty())
            throw new ApiError(4101, "empty password");
        if (!original.equals(user.password))
            throw new ApiError(4103, "wrong original password");
        if (original.equals(password))
            throw new ApiError(4102, "same password");
        user.password = password;
        return null;
    }

    private static Object updateInformation(Request req) throws ApiError {
        Store.User user = req.user();
        Long avatarId = req.lng("avatar_id");
        if (avatarId == null || avatarId <= 0)
            throw new ApiError(4001, "invalid avatar id");
        Store.StoredFile image = req.store.files.get(avatarId);
        if (image == null || !image.image || image.data == null)
            throw new ApiError(4002, "avatar not found");
        user.avatarUrl = req.server.downloadUrl(image.id);
        // Boards show members with their avatars: their member records follow.
        for (Map<Long, Map<String, Object>> group : req.store.members.values()) {
            Map<String, Object> member = group.get(user.id);
            if (member != null)
                member.put("avatar_url", user.avatarUrl);
        }
        req.store.changed();
        return AccountActions.map("user", req.store.accountJson(user));
    }

    private static Object checkForUpdates(Request req) throws ApiError {
        JsonObject os = req.obj("os");
        JsonObject app = req.obj("app");
        if (os == null || Request.lng(app, "version_code") == null || Request.str(os, "name") == null)
            throw new ApiError(3201, "incomplete params");
        if (!"android".equals(Request.str(os, "name")))
            throw new ApiError(3202, "wrong os name");
        long version = Request.lng(app, "version_code");
        Number latest = (Number) req.store.extra.get(UPDATE_LATEST);
        Number lowest = (Number) req.store.extra.get(UPDATE_LOWEST);
        String updatable = lowest != null && version < lowest.longValue() ? "must"
                : latest != null && version < latest.longValue() ? "yes" : "no";
        Object intro = req.store.extra.get(UPDATE_INTRO);
        Object url = req.store.extra.get(UPDATE_URL);
        return AccountActions.map("updatable", updatable,
                "intro", intro == null ? "" : intro, "url", url == null ? "" : url);
    }

    private ProfileActions() {
    }
}
