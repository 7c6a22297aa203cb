/*
 * A typed callback base whose responses are UpdateUserPasswordResponse objects.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class UpdateUserPasswordListener extends ResponseListener<UpdateUserPasswordResponse> {
}
