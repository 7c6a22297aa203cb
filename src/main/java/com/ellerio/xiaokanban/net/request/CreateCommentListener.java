/*
 * Callback type receiving the CreateCommentResponse parsed by CreateCommentRequest.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class CreateCommentListener extends ResponseListener<CreateCommentResponse> {
}
