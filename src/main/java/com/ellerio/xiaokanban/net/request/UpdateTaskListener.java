/*
 * A typed callback base whose responses are UpdateTaskResponse objects.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class UpdateTaskListener extends ResponseListener<UpdateTaskResponse> {
}
