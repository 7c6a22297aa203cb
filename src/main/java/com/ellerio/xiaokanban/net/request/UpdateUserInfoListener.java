/*
 * A typed callback base whose responses are UpdateUserInfoResponse objects.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class UpdateUserInfoListener extends ResponseListener<UpdateUserInfoResponse> {
}
