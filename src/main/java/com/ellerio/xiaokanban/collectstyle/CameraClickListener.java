/*
 * Handles the camera button the same way as the album button: page 0 stores a new image file as
 * the cover file with request 1, and page 1 stores it as the background file with request 2. The
 * file is then handed to ImageUtil.takePhotoForFragment.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;

import com.ellerio.xiaokanban.utils.ExternalStorageManager;
import com.ellerio.xiaokanban.utils.ImageUtil;

import java.io.File;

class CameraClickListener implements View.OnClickListener {

    final CollectGroupStyleFragment fragment;
    CameraClickListener(CollectGroupStyleFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        File target = ExternalStorageManager.getInstance().createImageFile();
        int requestCode;
        switch (fragment.stylePager.getCurrentItem()) {
            case 0:
                requestCode = 1;
                fragment.cameraCoverFile = target;
                break;
            case 1:
                requestCode = 2;
                fragment.cameraBackgroundFile = target;
                break;
            // Other pages start nothing and leave both file fields unchanged.
            default:
                return;
        }
        ImageUtil.takePhotoForFragment(fragment, target, requestCode);
    }
}
