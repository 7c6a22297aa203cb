/*
 * Holds the signed-in user's state behind one process-wide instance that initialize() creates and
 * getInstance() and getCurrentUser() both return. Profile fields are not cached here: each getter
 * and setter goes straight to AccountPrefs, and several pairs (name and nickname, avatar and
 * avatar URL, id and user id) are aliases of one stored value. The session id and session key live
 * only in this object's fields. shouldAutoLogin() and isInvalidState() work out whether the user
 * is logged in from the session id and the stored user id.
 */
package com.ellerio.xiaokanban;

import android.content.Context;
import android.text.TextUtils;

import com.ellerio.xiaokanban.net.request.TaskOrder;
import com.ellerio.xiaokanban.utils.AccountPrefs;

/**
 * 当前登录的用户信息。
 * App启动时初始化，但未登录：账号、密码、昵称、头像、微信信息和同步时间保存在 AccountPrefs 中（按当前用户 id），
 * 会话（session id/key）和微信绑定状态只保存在内存中，进程结束即失效，需要重新登录。
 */
public class AccountManager {
    /**
     * Null until initialize() runs; AccountPrefs must be initialized first.
     */
    private static AccountManager instance;

    /**
     * Null until a login sets it; getSessionId() turns null into "" so callers never see null.
     */
    private String sessionId;
    private String sessionKey;
    private boolean bindStatus;

    private AccountManager() {
    }

    /**
     * Each call builds a new instance, so calling it again drops the in-memory session and bind
     * status. It always returns true.
     */
    public static boolean initialize(Context context) {
        instance = new AccountManager();
        return true;
    }

    public static AccountManager getInstance() {
        return instance;
    }

    public static AccountManager getCurrentUser() {
        return instance;
    }

    /**
     * Looked up on every access instead of held in a field, so each read and write uses whatever
     * AccountPrefs.getInstance() returns at that moment.
     */
    private AccountPrefs prefs() {
        return AccountPrefs.getInstance();
    }

    /**
     * 当前用户id，未登录时为-1。
     */
    public long getId() {
        return prefs().getCurrentUserId();
    }

    public long getUserId() {
        return getId();
    }

    public void setUserId(long userId) {
        prefs().setCurrentUserId(userId);
    }

    public String getName() {
        return prefs().getUserName();
    }

    public String getUserName() {
        return getName();
    }

    public String getNickname() {
        return getName();
    }

    public void setName(String name) {
        prefs().setUserName(name);
    }

    public void setNickname(String nickname) {
        setName(nickname);
    }

    public String getAvatarUrl() {
        return prefs().getUserAvatar();
    }

    public String getAvatar() {
        return getAvatarUrl();
    }

    public void setAvatarUrl(String avatarUrl) {
        prefs().setUserAvatar(avatarUrl);
    }

    public void setAvatar(String avatar) {
        setAvatarUrl(avatar);
    }

    public String getAccount() {
        return prefs().getAccount();
    }

    public void setAccount(String account) {
        prefs().setAccount(account);
    }

    public boolean hasAccount() {
        // After clearAccount() stores "" this is false, so a logged-out user counts as having no
        // account.
        return !getAccount().isEmpty();
    }

    public String getPassword() {
        return prefs().getPassword();
    }

    public void setPassword(String password) {
        prefs().setPassword(password);
    }

    public String getWeChatName() {
        return prefs().getWxName();
    }

    public void setOpenId(String openId) {
        prefs().setWxOpenId(openId);
    }

    public void setUnionId(String unionId) {
        prefs().setWxUnionId(unionId);
    }

    public boolean isWeChatBound() {
        return bindStatus;
    }

    public void setBindStatus(boolean bindStatus) {
        this.bindStatus = bindStatus;
    }

    /**
     * 我的任务的排序方式；未保存或无法识别时按创建时间。
     */
    public TaskOrder getTaskOrder() {
        TaskOrder order = TaskOrder.fromValue(prefs().getMyTaskOrder());
        return order == null ? TaskOrder.CREATE_TIME : order;
    }

    /**
     * 上次消息同步（mi_wait_change）的时间。
     */
    public long getSyncTime() {
        return prefs().getPreviousMessageChangeUpdateTime();
    }

    public void setSyncTime(long syncTime) {
        prefs().setPreviousMessageChangeUpdateTime(syncTime);
    }

    public String getSessionId() {
        return sessionId == null ? "" : sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionKey() {
        return sessionKey == null ? "" : sessionKey;
    }

    /**
     * 登录时的 phone 即微信昵称。
     */
    public void setPhone(String phone) {
        prefs().setWxName(phone);
    }

    /**
     * 登录时的 email 即微信 id：有 id 即已绑定微信。
     */
    public void setEmail(String email) {
        // TextUtils.isEmpty treats both null and "" as empty, so either value marks WeChat as
        // unbound.
        setBindStatus(!TextUtils.isEmpty(email));
    }

    /**
     * 登录失败后清除会话，下次启动时重新登录。
     */
    public void clearToken(String token) {
        // The same value goes into both fields; clearAccount() passes null, which makes
        // shouldAutoLogin() and isInvalidState() return true.
        sessionId = token;
        sessionKey = token;
    }

    /**
     * 退出登录：清除当前用户保存的账号、密码和会话。须在当前用户 id 清除之前调用。
     */
    public void clearAccount() {
        setAccount("");
        setPassword("");
        clearToken(null);
        // Bind status is held only in memory, so it is reset here rather than in AccountPrefs.
        bindStatus = false;
    }

    /**
     * 没有会话时（进程重新启动或上次登录失败）需要重新登录；会话仍在时直接同步数据。
     */
    public boolean shouldAutoLogin() {
        return TextUtils.isEmpty(sessionId);
    }

    /**
     * 没有当前用户或没有会话时，主界面和消息服务都无法工作，App 需要从启动页重新开始。
     */
    public boolean isInvalidState() {
        // For example, user id 42 with session id "" gives true, and user id -1 with a non-empty
        // session also gives true. Only a stored id other than -1 together with a non-empty
        // session gives false.
        return getId() == -1 || TextUtils.isEmpty(sessionId);
    }
}
