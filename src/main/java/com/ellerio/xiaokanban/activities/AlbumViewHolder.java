/*
 * Keeps the cover image, name and count views of one inflated album row.
 * ImageAlbumsAdapter.getView stores this holder in the row's tag and reuses it for a recycled row,
 * so it does not look the views up again.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.views.ChoosePhotosImageView;

class AlbumViewHolder {
    final ImageAlbumsAdapter adapter;
    public ChoosePhotosImageView coverImage;
    public TextView countView;
    public TextView nameView;

    public AlbumViewHolder(ImageAlbumsAdapter imageAlbumsAdapter, View view) {
        this.adapter = imageAlbumsAdapter;
        // The casts assume that item_image_album holds these ids with these view types.
        this.coverImage = (ChoosePhotosImageView) view.findViewById(R.id.first_image_in_album);
        this.nameView = (TextView) view.findViewById(R.id.name);
        this.countView = (TextView) view.findViewById(R.id.image_count);
    }
}
