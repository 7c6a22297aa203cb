/*
 * A typed callback base whose responses are EmptyResponse objects, matching what the settings
 * request's readResponse returns.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class UpdateUserSettingsListener extends ResponseListener<EmptyResponse> {
}
