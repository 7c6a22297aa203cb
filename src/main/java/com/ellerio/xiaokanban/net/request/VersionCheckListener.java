/*
 * Callback type receiving the CheckForUpdatesResponse of a version check.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class VersionCheckListener extends ResponseListener<CheckForUpdatesResponse> {
}
