/*
 * Caches the transformBitmap result of each loaded image in the fragment's imageCache, keyed by
 * URI, then calls the base listener with the bitmap exactly as loaded.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载回来之后, 转换后进行缓存
 */
class TransformedThumbCacheListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final GroupListFragment fragment;

    TransformedThumbCacheListener(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        fragment.imageCache.put(imageUri, fragment.transformBitmap(loadedImage));
        super.onLoadingComplete(imageUri, view, loadedImage);
    }
}
