/*
 * Confirm-dialog listener that starts logout with a progress display once the user confirms in
 * SettingActivity.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.dialog.ConfirmDialogListener;

class SettingCallback extends ConfirmDialogListener {
    final SettingActivity activity;

    SettingCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.logoutWithProgress();
    }
}
