/*
 * Pager listener for ShowSelectedImagesActivity that stores the selected page in currentPosition
 * and shows it in the action bar title.
 */
package com.ellerio.xiaokanban.activities;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener2 implements ViewPager.OnPageChangeListener {
    final ShowSelectedImagesActivity activity;

    ImagePageChangeListener2(ShowSelectedImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.currentPosition = position;
        // Example: position 0 with 5 items gives the title 1/5, since the addition runs before the
        // string concatenation.
        activity.actionBar.setTitle(
                activity.currentPosition + 1 + "/" + activity.params.items.size());
    }
}
