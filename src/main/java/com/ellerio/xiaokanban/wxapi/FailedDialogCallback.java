/*
 * Confirm handler for the authorization-failed dialog; confirming closes the entry activity.
 */
package com.ellerio.xiaokanban.wxapi;

class FailedDialogCallback extends com.ellerio.xiaokanban.dialog.ConfirmDialogListener {
    final WXEntryActivity activity;

    FailedDialogCallback(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}
