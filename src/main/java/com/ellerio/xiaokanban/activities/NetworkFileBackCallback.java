/*
 * Closes the file screen when the user confirms the dialog this callback is attached to.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.dialog.ConfirmDialogListener;

class NetworkFileBackCallback extends ConfirmDialogListener {

    final NetworkFileActivity activity;

    NetworkFileBackCallback(NetworkFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}
