/*
 * Dialog button listener that removes the image currently shown in ShowSelectedImagesActivity,
 * whichever button it is attached to.
 */
package com.ellerio.xiaokanban.activities;

import android.content.DialogInterface;

class ShowImagesDeleteListener implements DialogInterface.OnClickListener {
    final ShowSelectedImagesActivity activity;

    ShowImagesDeleteListener(ShowSelectedImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.removeCurrentImage();
    }
}
