/*
 * A click opens a confirm dialog with OK and Cancel buttons. Only confirming reaches
 * ConfirmDeleteCallback, which deletes the task.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.dialog.ConfirmDialogFragment;

class DeleteClickListener implements View.OnClickListener {
    final TaskActivity activity;

    DeleteClickListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The callback is given this listener rather than the activity, and it reaches the
        // activity through owner.activity.
        ConfirmDialogFragment.newInstance(
                activity,
                R.string.confirm_to_delete,
                android.R.string.ok,
                android.R.string.cancel,
                new ConfirmDeleteCallback(this)).show2();
    }
}
