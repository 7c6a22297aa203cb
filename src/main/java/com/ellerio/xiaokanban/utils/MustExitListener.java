/*
 * Handles the second button of the mandatory-update dialog: declining the update exits the whole
 * app through XmqApplication.exitApp instead of returning to it.
 */
package com.ellerio.xiaokanban.utils;

import android.content.DialogInterface;

import com.ellerio.xiaomiquan.XmqApplication;

class MustExitListener implements DialogInterface.OnClickListener {

    final UpdateResponseHandler handler;

    MustExitListener(UpdateResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        XmqApplication.getInstance().exitApp();
    }
}
