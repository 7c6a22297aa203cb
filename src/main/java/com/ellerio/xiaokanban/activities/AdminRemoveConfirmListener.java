/*
 * Confirms removal of one group admin: it keeps the activity and the chosen member, and
 * onConfirm() hands that member to SettingAdminsActivity.removeAdmin().
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.dialog.ConfirmDialogListener;
import com.ellerio.xiaokanban.model.Member;

/**
 * Confirming the dialog removes the admin.
 */
class AdminRemoveConfirmListener extends ConfirmDialogListener {
    final SettingAdminsActivity activity;
    final Member admin;

    AdminRemoveConfirmListener(SettingAdminsActivity activity, Member admin) {
        this.activity = activity;
        this.admin = admin;
    }

    public void onConfirm() {
        activity.removeAdmin(admin);
    }
}
