/*
 * Holds the four views of one group tile, looked up once when the tile is inflated, so
 * GroupListAdapter can rebind a recycled tile without searching its view tree again.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;

class GroupViewHolder {

    final GroupListAdapter adapter;

    /**
     * Its visibility is also toggled for all visible tiles by setAllDeleteButtonsVisible.
     */
    ImageButton deleteButton;
    ImageView backgroundView;
    TextView nameView;
    TextView descriptionView;

    public GroupViewHolder(GroupListAdapter adapter, View view) {
        this.adapter = adapter;

        deleteButton = (ImageButton) view.findViewById(R.id.item_group_basic_info_ib_delete);
        backgroundView = (ImageView) view.findViewById(R.id.item_group_basic_info_iv_background);
        nameView = (TextView) view.findViewById(R.id.item_group_basic_info_tv_name);
        descriptionView = (TextView) view.findViewById(R.id.item_group_basic_info_tv_description);
    }
}
