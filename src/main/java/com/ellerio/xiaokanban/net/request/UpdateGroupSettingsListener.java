package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

/**
 * Listener typed to UpdateGroupSettingsResponse for the group settings call.
 */
public abstract class UpdateGroupSettingsListener extends ResponseListener<UpdateGroupSettingsResponse> {
}
