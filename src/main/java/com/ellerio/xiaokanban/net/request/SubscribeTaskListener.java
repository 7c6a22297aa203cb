/*
 * A typed callback base whose responses are SubscribeTaskResponse objects.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class SubscribeTaskListener extends ResponseListener<SubscribeTaskResponse> {
}
