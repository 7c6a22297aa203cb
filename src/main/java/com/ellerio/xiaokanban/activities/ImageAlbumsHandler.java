/*
 * Receives the message sent when the album scan finishes and shows the albums, holding the
 * activity only weakly so a pending message does not keep it alive.
 */
package com.ellerio.xiaokanban.activities;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Shows the albums once ImageAlbumsLoader has scanned them (message 1).
 */
class ImageAlbumsHandler extends Handler {
    private final WeakReference<ImageAlbumsActivity> activityRef;

    ImageAlbumsHandler(ImageAlbumsActivity activity) {
        activityRef = new WeakReference<ImageAlbumsActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        ImageAlbumsActivity activity = activityRef.get();
        // The message is dropped if the activity has been collected or is finishing, so nothing is
        // drawn into a screen that is closing.
        if (activity == null || activity.isFinishing()) return;

        if (msg.what == 1) {
            activity.showAlbums();
        }
    }
}
