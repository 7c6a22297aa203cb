/*
 * Switches a pager page from its loading look to the full image as the large image loads. Views
 * are found by tag in the adapter's ViewPager, using the scheme set in instantiateItem: the image
 * URI plus "0" for the thumbnail, plus "1" for the progress bar, and plus "2" and the page
 * position for the photo view.
 */
package com.ellerio.xiaokanban.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class NetworkImageLoadListener extends SimpleImageLoadingListener {

    final NetworkImagePagerAdapter adapter;
    /**
     * Needed because only the photo view's tag includes the page position.
     */
    final int position;

    NetworkImageLoadListener(NetworkImagePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        ProgressBar progressBar =
                (ProgressBar) adapter.viewPager.findViewWithTag(imageUri + "1");
        ImageView thumbnailView =
                (ImageView) adapter.viewPager.findViewWithTag(imageUri + "0");
        // A lookup returns null when the page is not attached to the pager, so each view is
        // checked before use.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (thumbnailView != null) {
            thumbnailView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ProgressBar progressBar =
                (ProgressBar) adapter.viewPager.findViewWithTag(imageUri + "1");
        // On failure only the spinner is hidden; the thumbnail stays visible.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ProgressBar progressBar =
                (ProgressBar) adapter.viewPager.findViewWithTag(imageUri + "1");
        ImageView thumbnailView =
                (ImageView) adapter.viewPager.findViewWithTag(imageUri + "0");
        ImageView imageView =
                (ImageView) adapter.viewPager.findViewWithTag(imageUri + "2" + position);

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (thumbnailView != null) {
            thumbnailView.setVisibility(View.GONE);
        }
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
