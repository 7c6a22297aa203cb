/*
 * Image-loader listener that, when a load completes, stores the bitmap unchanged in the fragment's
 * headerImageCache keyed by image URI, then lets the base listener finish.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载回来之后进行缓存
 */
class ImageCacheListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final GroupListFragment fragment;

    ImageCacheListener(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        fragment.headerImageCache.put(imageUri, loadedImage);
        super.onLoadingComplete(imageUri, view, loadedImage);
    }
}
