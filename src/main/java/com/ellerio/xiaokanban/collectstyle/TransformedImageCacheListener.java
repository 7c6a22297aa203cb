/*
 * When an image finishes loading, passes the bitmap through the fragment's transformBitmap and
 * stores the result in imageCache under the image URI; the base listener is then called with the
 * untransformed bitmap.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.graphics.Bitmap;
import android.view.View;

class TransformedImageCacheListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final GroupListFragment fragment;

    TransformedImageCacheListener(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        fragment.imageCache.put(imageUri, fragment.transformBitmap(loadedImage));
        super.onLoadingComplete(imageUri, view, loadedImage);
    }
}
