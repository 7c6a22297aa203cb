/*
 * Ties ResponseListener to UserInfoResponse, the listener type LoginRequestBuilder requires.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class BaseResponse extends ResponseListener<UserInfoResponse> {

}
