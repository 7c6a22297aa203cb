/*
 * Removes one thumbnail: the row reached through the icon's tag gives the image hash and
 * container, the first equal hash leaves selectedImages through List.remove(Object), and the row
 * leaves the container.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.LinearLayout;

import com.ellerio.xiaokanban.R;

class RemoveImageClickListener implements View.OnClickListener {

    final BasePublishActivity activity;

    RemoveImageClickListener(BasePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View removeView = (View) v.getTag();
        String imageId = (String) removeView.getTag(R.id.tag_first);
        LinearLayout layout = (LinearLayout) removeView.getTag(R.id.tag_second);

        activity.selectedImages.remove(imageId);
        layout.removeView(removeView);
    }
}
