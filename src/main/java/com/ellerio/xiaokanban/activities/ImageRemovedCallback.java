/*
 * Receives a position removed in the preview screen and, if it is still inside the selected list,
 * drops that image and rebuilds the thumbnails.
 */
package com.ellerio.xiaokanban.activities;

class ImageRemovedCallback implements PositionListener {

    final BasePublishActivity activity;

    ImageRemovedCallback(BasePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void selectPosition(int position) {
        if (position < activity.selectedImages.size()) {
            activity.selectedImages.remove(position);
            activity.refreshImageList();
        }
    }
}
