/*
 * Closes the image viewer when the image, thumbnail, progress bar or background of any page is
 * clicked.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class ImageClickFinishListener implements View.OnClickListener {

    final NetworkImagePagerAdapter adapter;

    ImageClickFinishListener(NetworkImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.finish();
    }
}
