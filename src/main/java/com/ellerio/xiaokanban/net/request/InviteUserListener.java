/*
 * Fixes ResponseListener's type parameter to InviteUserResponse, the listener type InviteUserTask
 * requires.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class InviteUserListener extends ResponseListener<InviteUserResponse> {
}
