/*
 * Confirm handler for the authorization-denied dialog; confirming closes the entry activity.
 */
package com.ellerio.xiaokanban.wxapi;

class DeniedDialogCallback extends com.ellerio.xiaokanban.dialog.ConfirmDialogListener {
    final WXEntryActivity activity;

    DeniedDialogCallback(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}
