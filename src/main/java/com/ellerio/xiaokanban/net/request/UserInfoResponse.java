/*
 * Carries a user Account for a user info reply; user is null until it is assigned.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.model.Account;
import com.ellerio.xiaokanban.net.ResponseData;

public class UserInfoResponse extends ResponseData {

    Account user;

    public Account getUser() {
        return user;
    }
}
