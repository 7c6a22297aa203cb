/*
 * Holds the single signed-in user, built from stored preferences and device info. initialize must
 * run before getInstance, which returns null until then. Each initialize call replaces the
 * instance with one rebuilt from the current preferences. The user counts as a guest while no
 * access token was read, and the sort order falls back to creation time when the stored value maps
 * to no TaskOrder.
 */
package com.ellerio.xiaomiquan;

import android.content.Context;

import com.ellerio.xiaomiquan.model.User;
import com.ellerio.xiaomiquan.tasks.TaskOrder;
import com.ellerio.xiaomiquan.utils.SystemInfo;
import com.ellerio.xiaomiquan.utils.UserPreferences;

/**
 * 当前登录的用户信息。
 * App启动时，当前用户初始化，但未登录。
 */
public class CurrentUser extends User {
    /**
     * Set only by initialize, and null until the first call.
     */
    private static CurrentUser instance;

    private boolean loaded = false;

    private String accessToken;

    private String displayName;

    private long userId;

    private TaskOrder sortOrder;

    public void setUserId(long id) {
        userId = id;
        // The id is also written through the preference setter paired with the getter the
        // constructor reads, so it is read back as userId on the next initialize.
        UserPreferences.getInstance().setPreviousMessageUpdateTime(id);
    }

    public long getUserId() {
        return userId;
    }

    private CurrentUser(Context context) {
        // The parent always gets -1 as its first argument; the id that getUserId returns lives in
        // the separate userId field.
        super(-1,
                UserPreferences.getInstance().getAccount(),
                UserPreferences.getInstance().getUserName(),
                UserPreferences.getInstance().getWxCode(),
                UserPreferences.getInstance().getWxName(),
                UserPreferences.getInstance().getUserAvatar(),
                SystemInfo.getDeviceId(),
                SystemInfo.getOsVersion(),
                SystemInfo.getDeviceModel());


        userId = UserPreferences.getInstance().getPreviousMessageUpdateTime();
        sortOrder = TaskOrder.fromValue(UserPreferences.getInstance().getMyTaskOrder());

        // Any null from fromValue falls back to CREATE_TIME, so sortOrder is never null after
        // construction.
        if (sortOrder == null) {
            sortOrder = TaskOrder.CREATE_TIME;
        }

        accessToken = UserPreferences.getInstance().getPassword();
    }

    public static boolean initialize(Context context) {
        // Each call builds a fresh instance from the current preferences and always returns true.
        instance = new CurrentUser(context);
        return true;
    }

    public static CurrentUser getInstance() {
        return instance;
    }


    /**
     * True while no access token is held; the constructor reads it from the stored password.
     */
    public boolean isGuest() {
        return accessToken == null;
    }
}
