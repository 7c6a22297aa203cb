/*
 * Lists the two auth modes; PreLoginCallback registers on REGISTER and logs in otherwise.
 */
package com.ellerio.xiaokanban.activities;

public enum AuthMode {
    REGISTER,
    LOGIN
}
