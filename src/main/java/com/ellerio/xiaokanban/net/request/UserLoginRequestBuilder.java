/*
 * Gathers account credentials, WeChat identity and device details through chained setters and
 * passes all eight values to a new UserLoginRequest. isReady accepts either a complete account
 * pair or a complete WeChat id-and-name pair; the avatar URL and device fields are never checked.
 * Every setter except setWxAvatarUrl has a lombok @NonNull parameter, so passing null there throws
 * a NullPointerException at the call.
 */
package com.ellerio.xiaokanban.net.request;

import android.text.TextUtils;

import lombok.NonNull;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;

public class UserLoginRequestBuilder extends RequestBuilder {
    private String account;
    private String password;

    private String wxId;
    private String wxName;
    private String wxAvatarUrl;

    private String deviceId;
    private String deviceName;
    private String osVer;

    public UserLoginRequestBuilder(@NonNull UserLoginListener listener) {
        super(listener);
    }

    public UserLoginRequestBuilder setAccount(@NonNull String account) {
        this.account = account;
        return this;
    }

    public UserLoginRequestBuilder setPassword(@NonNull String password) {
        this.password = password;
        return this;
    }

    public UserLoginRequestBuilder setWxId(@NonNull String wxId) {
        this.wxId = wxId;
        return this;
    }

    public UserLoginRequestBuilder setWxName(@NonNull String wxName) {
        this.wxName = wxName;
        return this;
    }

    /**
     * The only setter that accepts null, which leaves the avatar unset.
     */
    public UserLoginRequestBuilder setWxAvatarUrl(String wxAvatarUrl) {
        this.wxAvatarUrl = wxAvatarUrl;
        return this;
    }

    public UserLoginRequestBuilder setDeviceId(@NonNull String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public UserLoginRequestBuilder setDeviceName(@NonNull String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public UserLoginRequestBuilder setOsVer(@NonNull String osVer) {
        this.osVer = osVer;
        return this;
    }

    @Override
    protected boolean isReady() {
        // Example: account "a" with password "" fails the first pair, so readiness then depends on
        // wxId and wxName both being non-empty.
        return (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) ||
                (!TextUtils.isEmpty(wxId) && !TextUtils.isEmpty(wxName));
    }

    @Override
    protected BaseRequest createRequest() {
        return createLoginRequest();
    }

    protected UserLoginRequest createLoginRequest() {
        // UserLoginRequest expects wxId, wxName, wxAvatarUrl in that order, while the fields are
        // declared in the same order here. Because all are Strings, a misordered call would still
        // compile.
        return new UserLoginRequest(listener, account, password,
                wxId, wxName, wxAvatarUrl,
                deviceId, deviceName, osVer);
    }
}
