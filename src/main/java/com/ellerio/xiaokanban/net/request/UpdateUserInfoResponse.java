/*
 * Holds the account returned by a user info update. The request fills mUser through package
 * access.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.model.Account;
import com.ellerio.xiaokanban.net.ResponseData;

public class UpdateUserInfoResponse extends ResponseData {

    Account mUser;

    public Account getUser() {
        return mUser;
    }

}
