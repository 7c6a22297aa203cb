/*
 * Holds the icon and name views of one grid item, found once by id from the inflated layout so
 * CommonGridAdapter can rebind them when the view is reused.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;

class GridItemViewHolder {

    final CommonGridAdapter adapter;

    public ImageView icon;
    public TextView name;

    GridItemViewHolder(CommonGridAdapter adapter, View view) {
        this.adapter = adapter;
        this.icon = (ImageView) view.findViewById(R.id.item_icon);
        this.name = (TextView) view.findViewById(R.id.item_name);
    }
}
