/*
 * Forwards an image click to the scroll view's image listener with index 0 and the Image from the
 * clicked view's tag. Nothing is called when no listener is set.
 */
package com.ellerio.xiaokanban.views;

import android.view.View;

import com.ellerio.xiaokanban.model.Image;

class FirstImageClickListener implements View.OnClickListener {
    final ImageHorizontalScrollView scrollView;

    FirstImageClickListener(ImageHorizontalScrollView imageScrollView) {
        scrollView = imageScrollView;
    }

    @Override
    public void onClick(View view) {
        if (scrollView.imageClickListener != null) {
            scrollView.imageClickListener.onImageClick(0, (Image) view.getTag());
        }
    }
}
