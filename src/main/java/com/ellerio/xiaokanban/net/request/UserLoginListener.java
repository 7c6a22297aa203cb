/*
 * Callback type receiving the UserLoginResponse parsed by UserLoginRequest.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class UserLoginListener extends ResponseListener<UserLoginResponse> {
}
