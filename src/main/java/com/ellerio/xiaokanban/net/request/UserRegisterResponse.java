/*
 * Empty registration result; its constructor takes no arguments.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseData;

public class UserRegisterResponse extends ResponseData {

    public UserRegisterResponse() {
    }

}
