/*
 * Login result holding the parsed account and the user session id.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.model.Account;
import com.ellerio.xiaokanban.net.ResponseData;

public class UserLoginResponse extends ResponseData {
    Account user;
    String sessionId;

    public Account getUser() {
        return user;
    }

    public String getSessionId() {
        return sessionId;
    }
}
