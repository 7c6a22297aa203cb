/*
 * Callback type receiving the UserRegisterResponse produced by UserRegisterRequest.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class UserRegisterListener extends ResponseListener<UserRegisterResponse> {
}
