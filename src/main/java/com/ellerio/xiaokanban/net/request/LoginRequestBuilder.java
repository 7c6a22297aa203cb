/*
 * Collects either an account and password or a wx id, name and avatar through chained setters. It
 * builds a BindAccountRequest carrying all five values, passing unset ones as null. isReady
 * accepts once the account pair, or the wx id and name pair, are both non-empty.
 */
package com.ellerio.xiaokanban.net.request;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ellerio.xiaokanban.net.RequestBuilder;

import lombok.NonNull;

public class LoginRequestBuilder extends RequestBuilder {

    private String account; // 账号
    private String password; // 密码
    private String wxId; //微信账号
    private String wxName; //微信昵称
    private String wxAvatar; //地址

    public LoginRequestBuilder(@NonNull BaseResponse listener) {
        super(listener);
    }

    public LoginRequestBuilder setAccount(@NonNull String account) {
        this.account = account;
        return this;
    }

    public LoginRequestBuilder setPassword(@NonNull String password) {
        this.password = password;
        return this;
    }

    public LoginRequestBuilder setWxId(@NonNull String wxId) {
        this.wxId = wxId;
        return this;
    }

    public LoginRequestBuilder setWxName(@NonNull String wxName) {
        this.wxName = wxName;
        return this;
    }

    /**
     * Only the avatar setter accepts null.
     */
    public LoginRequestBuilder setWxAvatar(@Nullable String wxAvatar) {
        this.wxAvatar = wxAvatar;
        return this;
    }

    @Override
    protected BindAccountRequest createRequest() {
        return new BindAccountRequest(listener, account, password, wxId, wxName, wxAvatar);
    }

    @Override
    protected boolean isReady() {
        // For example, account "a" with an empty password fails the first pair. It passes only if
        // wxId and wxName are both non-empty. wxAvatar is never required.
        return (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password))
                || (!TextUtils.isEmpty(wxId) && !TextUtils.isEmpty(wxName));
    }
}
