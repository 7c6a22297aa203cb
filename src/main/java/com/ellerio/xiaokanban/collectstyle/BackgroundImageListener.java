package com.ellerio.xiaokanban.collectstyle;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ellerio.xiaokanban.covers.Cover;

/**
 * 加载图片成功时，根据默认剪切后设置图片。
 */
class BackgroundImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final BackgroundAdapter adapter;
    final ImageView imageView;

    BackgroundImageListener(BackgroundAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // The cropped image is applied only when adapter.fragment.isAdded() returns true and the
        // view still shows the cover that was loaded. Otherwise the loaded bitmap is dropped and the
        // view keeps its old background.
        if (adapter.fragment.isAdded() && s.equals(((Cover) imageView.getTag()).getImage())) {
            super.onLoadingComplete(s, view, bitmap);
            imageView.setBackground(new BitmapDrawable(adapter.fragment.getResources(), adapter.cropBitmap(bitmap)));
        }
    }
}
