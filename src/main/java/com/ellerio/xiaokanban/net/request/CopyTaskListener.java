/*
 * Callback type receiving the CopyTaskResponse parsed by CopyTaskRequest.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class CopyTaskListener extends ResponseListener<CopyTaskResponse> {
}
