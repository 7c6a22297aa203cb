/*
 * Confirm-dialog listener: confirming calls MembersActivity.leaveGroup, so the leave request
 * starts only after the user agrees.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.dialog.ConfirmDialogListener;

class MembersActivityListener extends ConfirmDialogListener {
    final MembersActivity activity;

    MembersActivityListener(MembersActivity membersActivity) {
        this.activity = membersActivity;
    }

    public void onConfirm() {
        this.activity.leaveGroup();
    }
}
