/*
 * Opens the full-screen preview at the tapped thumbnail: the row's image hash is looked up in the
 * activity's selected list, and its position becomes the starting index.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.ellerio.xiaokanban.R;

class ImagePreviewClickListener implements View.OnClickListener {

    final BasePublishActivity activity;

    ImagePreviewClickListener(BasePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String currentImage = (String) v.getTag(R.id.tag_first);
        int index = 0;
        // Scans every entry, so the last equal hash wins; with no match the preview starts at 0.
        for (int i = 0; i < activity.selectedImages.size(); i++) {
            String tmp = activity.selectedImages.get(i);
            if (tmp.equals(currentImage)) {
                index = i;
            }
        }
        activity.showSelectedImages(index);
    }

}
