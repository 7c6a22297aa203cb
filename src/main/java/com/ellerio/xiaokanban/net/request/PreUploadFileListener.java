/*
 * Fixes ResponseListener's type parameter to PreUploadFileResponse, the listener type
 * PreUploadFileTask requires.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class PreUploadFileListener extends ResponseListener<PreUploadFileResponse> {
}
