/*
 * Keeps the image viewer's current index and page dots in step with the page the ViewPager has
 * selected.
 */
package com.ellerio.xiaokanban.activities;

import android.support.v4.view.ViewPager;

/**
 * 监听ViewPager页面改变
 */
class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

    final NetworkImageActivity activity;

    ImagePageChangeListener(NetworkImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // updateDots receives the stored index and the size of the image list.
        activity.currentIndex = position;
        activity.updateDots(activity.currentIndex, activity.images.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
