/*
 * Fixes ResponseListener's type parameter to RemoveMemberResponse, the listener type
 * RemoveMemberTask's single-id constructor takes.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class RemoveMemberListener extends ResponseListener<RemoveMemberResponse> {
}
