/*
 * Handles the later button of the optional-update dialog built by UpdateResponseHandler by
 * clearing the shared CheckForUpdateUtil.downloading flag.
 */
package com.ellerio.xiaokanban.utils;

import android.content.DialogInterface;

class CancelUpdateListener implements DialogInterface.OnClickListener {

    final UpdateResponseHandler handler;

    CancelUpdateListener(UpdateResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CheckForUpdateUtil.downloading = false;
    }
}
