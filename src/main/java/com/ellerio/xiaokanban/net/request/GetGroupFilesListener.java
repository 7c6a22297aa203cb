/*
 * Binds the generic response listener to GroupFilesResponse.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class GetGroupFilesListener extends ResponseListener<GroupFilesResponse> {
}
