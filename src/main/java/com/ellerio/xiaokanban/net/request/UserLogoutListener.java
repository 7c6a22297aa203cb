/*
 * Callback type receiving the UserLogoutResponse produced by UserLogoutRequest.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class UserLogoutListener extends ResponseListener<UserLogoutResponse> {
}
