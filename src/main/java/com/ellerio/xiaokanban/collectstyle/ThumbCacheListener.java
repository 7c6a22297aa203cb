/*
 * Stores each bitmap that finishes loading, unchanged, in the fragment's headerImageCache under
 * its image URI, then hands the call on to the base listener.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载回来之后进行缓存
 */
class ThumbCacheListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final GroupListFragment fragment;

    ThumbCacheListener(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        fragment.headerImageCache.put(imageUri, loadedImage);
        super.onLoadingComplete(imageUri, view, loadedImage);
    }
}
