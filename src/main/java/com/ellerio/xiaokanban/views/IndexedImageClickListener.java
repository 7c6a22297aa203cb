/*
 * Forwards an image click to the scroll view's image listener, passing the clicked view's position
 * among the container's children and the Image stored in its tag.
 */
package com.ellerio.xiaokanban.views;

import android.view.View;

import com.ellerio.xiaokanban.model.Image;

class IndexedImageClickListener implements View.OnClickListener {
    final ImageHorizontalScrollView scrollView;

    IndexedImageClickListener(ImageHorizontalScrollView imageScrollView) {
        scrollView = imageScrollView;
    }

    @Override
    public void onClick(View view) {
        if (scrollView.imageClickListener != null) {
            // Linear search for the clicked view. A view that is not in the container ends the
            // loop with index equal to the child count, and that case is reported as 0.
            int index = 0;
            while (index < scrollView.container.getChildCount()
                    && view != scrollView.container.getChildAt(index)) {
                ++index;
            }
            if (index == scrollView.container.getChildCount()) {
                index = 0;
            }
            scrollView.imageClickListener.onImageClick(index, (Image) view.getTag());
        }
    }
}
