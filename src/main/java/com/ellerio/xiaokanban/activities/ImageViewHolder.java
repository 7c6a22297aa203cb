/*
 * Holds the thumbnail and tick image views of one grid cell, so ImageGridAdapter can rebind a
 * recycled cell without looking the views up again.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.ImageView;

import com.ellerio.xiaokanban.R;

public class ImageViewHolder {
    final ImageGridAdapter adapter;
    public ImageView thumbnail;
    public ImageView tickImage;

    public ImageViewHolder(ImageGridAdapter adapter, View view) {
        this.adapter = adapter;
        thumbnail = (ImageView) view.findViewById(R.id.item_image_in_album_si_image);
        tickImage = (ImageView) view.findViewById(R.id.item_image_in_album_tick_image);
    }

    /**
     * Flips the tick between visible and gone and returns true when the cell is now shown as
     * selected; it changes only the view, not any selection list.
     */
    public boolean toggleTick() {
        boolean selected;
        if (tickImage.getVisibility() == View.VISIBLE) {
            tickImage.setVisibility(View.GONE);
            selected = false;
        } else {
            tickImage.setVisibility(View.VISIBLE);
            selected = true;
        }

        return selected;
    }
}
