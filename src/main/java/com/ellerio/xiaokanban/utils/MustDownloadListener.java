/*
 * Handles the download button of the mandatory-update dialog the same way as the optional one,
 * queuing the package through CheckForUpdateUtil.downloadApk with the handler's activity and URL.
 */
package com.ellerio.xiaokanban.utils;

import android.content.DialogInterface;

class MustDownloadListener implements DialogInterface.OnClickListener {

    final UpdateResponseHandler handler;
    final String downloadUrl;

    MustDownloadListener(UpdateResponseHandler handler, String downloadUrl) {
        this.handler = handler;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CheckForUpdateUtil.downloadApk(handler.activity, downloadUrl);
    }
}
