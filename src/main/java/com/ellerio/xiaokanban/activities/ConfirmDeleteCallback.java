/*
 * Once the user confirms the dialog, deleteTask is called on the activity, which is reached
 * through the DeleteClickListener that built this callback.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.dialog.ConfirmDialogListener;

class ConfirmDeleteCallback extends ConfirmDialogListener {
    final DeleteClickListener owner;

    ConfirmDeleteCallback(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.activity.deleteTask();
    }
}
