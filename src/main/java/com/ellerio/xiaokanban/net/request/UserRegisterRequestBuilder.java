/*
 * Takes the listener, account and password at construction and hands them to a new
 * UserRegisterRequest. isReady requires both strings to have at least one character, so a password
 * of a single space still counts as ready.
 */
package com.ellerio.xiaokanban.net.request;

import lombok.NonNull;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;

public class UserRegisterRequestBuilder extends RequestBuilder {

    private String account;
    private String password;

    public UserRegisterRequestBuilder(@NonNull UserRegisterListener listener,
                                      @NonNull String account,
                                      @NonNull String password) {
        super(listener);
        this.account = account;
        this.password = password;
    }

    @Override
    protected boolean isReady() {
        // isEmpty is called directly; the @NonNull constructor parameters keep both fields
        // non-null, so only length is tested.
        return !account.isEmpty() && !password.isEmpty();
    }

    @Override
    protected BaseRequest createRequest() {
        return createRegisterRequest();
    }

    protected UserRegisterRequest createRegisterRequest() {
        return new UserRegisterRequest(listener, account, password);
    }
}
