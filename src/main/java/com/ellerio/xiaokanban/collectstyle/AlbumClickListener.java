/*
 * Handles the album button on the style screen. The pager's current page picks what is changed:
 * page 0 is the cover and page 1 is the background. The new image file goes into the matching
 * fragment field, and the album screen opens with request code 3 or 4 for onActivityResult to
 * route.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;

import com.ellerio.xiaokanban.activities.ImageAlbumsActivity;
import com.ellerio.xiaokanban.utils.ExternalStorageManager;

import java.io.File;

class AlbumClickListener implements View.OnClickListener {

    final CollectGroupStyleFragment fragment;
    AlbumClickListener(CollectGroupStyleFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        File target = ExternalStorageManager.getInstance().createImageFile();
        int requestCode;
        switch (fragment.stylePager.getCurrentItem()) {
            case 0:
                requestCode = 3;
                fragment.cameraCoverFile = target;
                break;
            case 1:
                requestCode = 4;
                fragment.cameraBackgroundFile = target;
                break;
            // Any other page returns before the album opens and leaves both file fields as they
            // were.
            default:
                return;
        }
        ImageAlbumsActivity.startFromFragment(
                fragment, 1, requestCode);
    }
}
