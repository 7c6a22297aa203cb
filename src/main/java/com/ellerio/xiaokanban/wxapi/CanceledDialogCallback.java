/*
 * Confirm handler for the authorization-canceled dialog; confirming closes the entry activity.
 */
package com.ellerio.xiaokanban.wxapi;

class CanceledDialogCallback extends com.ellerio.xiaokanban.dialog.ConfirmDialogListener {
    final WXEntryActivity activity;

    CanceledDialogCallback(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}
