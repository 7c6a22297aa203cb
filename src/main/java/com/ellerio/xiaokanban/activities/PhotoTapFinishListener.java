/*
 * Finishes the image viewer when the user taps inside the displayed photo, matching the click
 * behavior of the other page views.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapFinishListener implements PhotoViewAttacher.OnPhotoTapListener {

    final NetworkImagePagerAdapter adapter;

    PhotoTapFinishListener(NetworkImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        adapter.activity.finish();
    }
}
