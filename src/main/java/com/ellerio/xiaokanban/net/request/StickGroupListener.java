/*
 * Fixes ResponseListener's type parameter to StickGroupResponse, the listener type StickGroupTask
 * requires.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class StickGroupListener extends ResponseListener<StickGroupResponse> {
}
