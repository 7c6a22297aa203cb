package com.ellerio.xiaokanban.utils;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Cancels the display task of the view before the inherited handling. Every view passed in must be an
 * ImageView, or the cast fails.
 */
final class ResetImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    @Override
    public void onLoadingFailed(String imageUri, View view,
                  com.nostra13.universalimageloader.core.assist.FailReason loadedBitmap) {
        ImageLoader.getInstance().cancelDisplayTask((ImageView)view);
        super.onLoadingFailed(imageUri, view, loadedBitmap);
    }
}
