/*
 * Holds the signed-in user's account values, set once by the constructor and read through getters.
 * Several getters are aliases: getName and getNickname share one field, and getPhone and getEmail
 * read the wx fields.
 */
package com.ellerio.xiaokanban.model;

import android.text.TextUtils;

/**
 * 登录用户的账号信息（登录、绑定、修改用户信息时服务器返回的 user）
 */
public class Account {

    private long id;
    private String account;
    private String name;
    private String wxId;
    private String wxName;
    private String avatarUrl;
    private String deviceId;
    private String osVer;
    private String deviceName;

    /**
     * Package-private: AccountBuilder.build calls this with the nine values in this parameter
     * order.
     */
    Account(long id, String account, String name, String wxId, String wxName, String avatarUrl,
            String deviceId, String osVer, String deviceName) {
        this.id = id;
        this.account = account;
        this.name = name;
        this.wxId = wxId;
        this.wxName = wxName;
        this.avatarUrl = avatarUrl;
        this.deviceId = deviceId;
        this.osVer = osVer;
        this.deviceName = deviceName;
    }

    public long getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    /**
     * 昵称即用户名
     */
    public String getNickname() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * 登录时的 phone 即微信昵称（见 LoginHelper），email 即微信 id。
     */
    public String getPhone() {
        return wxName;
    }

    public String getEmail() {
        return wxId;
    }

    /**
     * 是否已绑定微信
     */
    public boolean getBindStatus() {
        // Any non-empty wx id counts as bound, and both null and "" count as unbound.
        // AccountBuilder starts the wx id as "", so an account built without setWxId reports
        // unbound.
        return !TextUtils.isEmpty(wxId);
    }
}
