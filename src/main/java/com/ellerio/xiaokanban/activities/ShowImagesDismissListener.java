/*
 * Dialog button listener that only dismisses the dialog, the no-op counterpart to
 * ShowImagesDeleteListener on the same screen.
 */
package com.ellerio.xiaokanban.activities;

import android.content.DialogInterface;

class ShowImagesDismissListener implements DialogInterface.OnClickListener {
    final ShowSelectedImagesActivity activity;

    ShowImagesDismissListener(ShowSelectedImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
