/*
 * Stores account data in the app's private SharedPreferences file. It holds global values (the
 * current user id, a first-use flag and a list of recent users) and per-user values whose keys
 * start with the current user id. init must run once before getInstance returns anything but null.
 * The constructor caches the stored id in currentUserId, and every per-user getter and setter
 * builds its key from that cached field, so setCurrentUserId must be called before touching
 * another user's values. While no user is set the id is -1: setters store nothing and getters
 * return their defaults.
 */
package com.ellerio.xiaokanban.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class AccountPrefs {

    private static String TAG = AccountPrefs.class.getSimpleName();

    /**
     * Global keys are not tied to a user and are stored as TAG followed by a fixed suffix.
     */
    private static final String userListKey = TAG + "_USER_LIST";
    private static final String currentUserIdKey = TAG + "_CURRENT_USER_ID";
    private static final String firstUseMarkKey = TAG + "_FIRST_USE_MARK";

    // 需要加上用户id
    private static final String userIdKey = TAG + "_USER_ID";
    private static final String userNameKey = TAG + "_USER_NAME";
    private static final String userAvatarKey = TAG + "_USER_AVATAR";
    private static final String wxCodeKey = TAG + "_WX_CODE";
    private static final String wxNameKey = TAG + "_WX_NAME";
    private static final String wxAccessTokenKey = TAG + "_WX_ACCESS_TOKEN";
    private static final String wxRefreshTokenKey = TAG + "_WX_REFRESH_TOKEN";
    private static final String wxOpenIdKey = TAG + "_WX_OPEN_ID";
    private static final String wxUnionIdKey = TAG + "_WX_UNION_ID";
    private static final String wxExpiredTimeKey = TAG + "_WX_EXPIRED_TIME";
    private static final String previousMessageChangeUpdateTimeKey = TAG + "_PREVIOUS_MESSAGE_CHANGE_UPDATE_TIME";
    private static final String previousTaskChangeUpdateTimeKey = TAG + "_PREVIOUS_TASK_CHANGE_UPDATE_TIME";

    private static AccountPrefs instance;
    private SharedPreferences preferences;
    /**
     * Cached copy of the stored current user id, -1 when none. It prefixes every per-user key, and
     * setCurrentUserId keeps it in step with storage.
     */
    private long currentUserId = -1;

    private AccountPrefs(Context context) {
        // Everything goes into one private preferences file named after the package.
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        currentUserId = getCurrentUserId();
    }

    public static AccountPrefs getInstance() {
        return instance;
    }

    public static boolean init(Context context) {
        // Replaces any earlier instance and always returns true.
        instance = new AccountPrefs(context);
        return true;
    }

    public void setCurrentUserId(long userId) {
        // commit writes synchronously, unlike the apply used for most values, so the id is
        // persisted before this returns.
        preferences.edit().putLong(currentUserIdKey, userId).commit();
        this.currentUserId = userId;
    }

    // 返回当前用户id，若未登陆，则返回-1
    public long getCurrentUserId() {
        // Reads storage rather than the cached field; the constructor uses this to seed
        // currentUserId.
        return preferences.getLong(currentUserIdKey, -1);
    }

    /* 最多记住5位用户 */
    private void trimUserList(LinkedHashMap<Long, String> userList) {
        
        // Drops entries from the front in insertion order until the limit holds. Since
        // saveUserToList re-inserts a saved user at the end, the least recently saved users go
        // first. Example: ids 1 to 6 saved in that order lose id 1.
        int USER_LIST_MAX = 5;
        
        while (userList.size() > USER_LIST_MAX) {
            // Only the first entry is removed per pass, then the loop breaks at once, because
            // going on with the iteration after a remove would throw
            // ConcurrentModificationException.
            for (Map.Entry<Long, String> entry : userList.entrySet()) {
                userList.remove(entry.getKey());
                break;
            }
        }
    }
    
    public void saveUserToList(long userId, String userName) {

        // -1 means no user, so it is never listed.
        if (userId == -1) {
            return;
        }

        LinkedHashMap<Long, String> userList = getUserList();
        // Removing first moves an existing user to the end, because putting an existing key into a
        // LinkedHashMap keeps the key's old position.
        if (userList.containsKey(userId)) {
            userList.remove(userId);
        }
        userList.put(userId, userName);
        
        trimUserList(userList);

        // Serializes as id#name pairs joined by ';'. For example, {7=Ann, 12=Bo} becomes
        // 7#Ann;12#Bo, which getUserList parses back.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Long, String> entry : userList.entrySet()) {
            if (sb.length() != 0) {
                sb.append(";");
            }
            sb.append(String.valueOf(entry.getKey())).append("#").append(entry.getValue());
        }

        preferences.edit().putString(userListKey, sb.toString()).apply();
    }

    public LinkedHashMap<Long, String> getUserList() {
        LinkedHashMap<Long, String> userList = new LinkedHashMap<Long, String>();

        try {
            // The empty default splits into one empty piece, which the check below skips, so an
            // empty map is returned.
            String names = preferences.getString(userListKey, "");
            for (String name : names.split(";")) {
                // Splits on the first '#', so a name may itself contain '#'. Pieces with no '#',
                // an empty id or an empty name are skipped.
                int i = name.indexOf("#");
                if (i == -1 || i == 0 || i == name.length() - 1)
                    continue;
                String nameUserId = name.substring(0, i);
                String nameUserName = name.substring(i + 1);
                // A non-numeric id throws here. The catch logs it, and the pairs parsed before it
                // are returned.
                userList.put(Long.parseLong(nameUserId), nameUserName);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        return userList;
    }

    public boolean isFirstUse() {
        // Reads true until setFirstUseMark has stored a value.
        return preferences.getBoolean(firstUseMarkKey, true);
    }

    public void setFirstUseMark(boolean mark) {
        preferences.edit().putBoolean(firstUseMarkKey, mark).commit();
    }

    public String getUserName() {
        return getUserString(userNameKey, "");
    }

    public void setUserName(String name) {
        putUserString(userNameKey, name);
    }

    public String getUserAvatar() {
        return getUserString(userAvatarKey, "");
    }

    public void setUserAvatar(String avatar) {
        putUserString(userAvatarKey, avatar);
    }

    public String getWxCode() {
        return getUserString(wxCodeKey, "");
    }

    public void setWxCode(String code) {
        putUserString(wxCodeKey, code);
    }

    public String getWxName() {
        return getUserString(wxNameKey, "");
    }

    public void setWxName(String name) {
        putUserString(wxNameKey, name);
    }

    public String getWxAccessToken() {
        return getUserString(wxAccessTokenKey, "");
    }

    public void setWxAccessToken(String accessToken) {
        putUserString(wxAccessTokenKey, accessToken);
    }

    public String getWxRefreshToken() {
        return getUserString(wxRefreshTokenKey, "");
    }

    public void setWxRefreshToken(String refreshToken) {
        putUserString(wxRefreshTokenKey, refreshToken);
    }

    public String getWxOpenId() {
        return getUserString(wxOpenIdKey, "");
    }

    public void setWxOpenId(String openId) {
        putUserString(wxOpenIdKey, openId);
    }

    public String getWxUnionId() {
        return getUserString(wxUnionIdKey, "");
    }

    public void setWxUnionId(String unionId) {
        putUserString(wxUnionIdKey, unionId);
    }

    public long getWxExpiredTime() {
        // Reads 0 when the value was never set or no user is current.
        return getUserLong(wxExpiredTimeKey, 0);
    }

    public void setWxExpiredTime(long expiredTime) {
        putUserLong(wxExpiredTimeKey, expiredTime);
    }

    public long getPreviousMessageChangeUpdateTime() {
        return getUserLong(previousMessageChangeUpdateTimeKey, 0);
    }

    public void setPreviousMessageChangeUpdateTime(long updateTime) {
        putUserLong(previousMessageChangeUpdateTimeKey, updateTime);
    }

    public void setXgPushEnabled(boolean enabled) {
        // Unlike the TAG-based keys, this suffix is used as is, so user 42 gets the key
        // 42_XG_PUSH_ENABLE.
        String key = "_XG_PUSH_ENABLE";
        putUserBoolean(key, enabled);
    }

    public boolean isXgPushEnabled() {
        String key = "_XG_PUSH_ENABLE";
        // Push counts as enabled when the value was never set.
        return getUserBoolean(key, true);
    }

    public String getMyTaskOrder() {
        String key = "_MY_TASK_ORDER";
        return getUserString(key, "");
    }

    public String getAccount() {
        String key = "_ACCOUNT";
        return getUserString(key, "");
    }

    public void setAccount(String account) {
        String key = "_ACCOUNT";
        putUserString(key, account);
    }

    public String getPassword() {
        String key = "_PASSWORD";
        return getUserString(key, "");
    }

    public void setPassword(String password) {
        String key = "_PASSWORD";
        putUserString(key, password);
    }

    private void putUserString(String key, String value) {
        // Writes are dropped while no user is set, so nothing is ever stored under a -1 prefix.
        if (currentUserId == -1)
            return;

        // The key is the id followed by the suffix; for example, user 42 and userNameKey give "42"
        // + TAG + "_USER_NAME".
        String k = String.valueOf(currentUserId) + key;
        preferences.edit().putString(k, value).apply();
    }

    private String getUserString(String key, String defaultValue) {
        // There is no -1 check here. With no user the key starts with -1, which the setters never
        // write, so the default comes back.
        String k = String.valueOf(currentUserId) + key;
        return preferences.getString(k, defaultValue);
    }

    private void putUserLong(String key, long value) {
        if (currentUserId == -1)
            return;

        String k = String.valueOf(currentUserId) + key;
        preferences.edit().putLong(k, value).apply();
    }

    private long getUserLong(String key, long defaultValue) {
        String k = String.valueOf(currentUserId) + key;
        return preferences.getLong(k, defaultValue);
    }

    private void putUserBoolean(String key, boolean value) {
        if (currentUserId == -1)
            return;

        String k = String.valueOf(currentUserId) + key;
        preferences.edit().putBoolean(k, value).apply();
    }

    private boolean getUserBoolean(String key, boolean defaultValue) {
        String k = String.valueOf(currentUserId) + key;
        return preferences.getBoolean(k, defaultValue);
    }
}
