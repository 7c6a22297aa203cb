/*
 * Fixes ResponseListener's type parameter to PreUploadImageResponse for image pre-upload replies.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class PreUploadImageListener extends ResponseListener<PreUploadImageResponse> {
}
