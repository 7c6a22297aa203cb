/*
 * Binds the generic response listener to ConfigureResponse so its callbacks receive parsed
 * settings.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class GetConfigureListener extends ResponseListener<ConfigureResponse> {
}
