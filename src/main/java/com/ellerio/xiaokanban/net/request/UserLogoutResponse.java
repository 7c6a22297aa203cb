/*
 * Empty logout result; its constructor takes no arguments and sets nothing.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseData;

public class UserLogoutResponse extends ResponseData {

    public UserLogoutResponse() {
    }
}
