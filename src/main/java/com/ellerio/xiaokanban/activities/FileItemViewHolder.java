/*
 * Holds the icon, name, size and checkbox views of one file row. They are found once when the row
 * is inflated and reused by the file list adapter.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;

class FileItemViewHolder {

    final FileListAdapter adapter;

    ImageView icon;
    TextView nameView;
    TextView sizeView;
    CheckBox checkBox;

    FileItemViewHolder(FileListAdapter adapter, View view) {
        this.adapter = adapter;
        icon = (ImageView) view.findViewById(R.id.icon_imageview);
        nameView = (TextView) view.findViewById(R.id.name_textview);
        sizeView = (TextView) view.findViewById(R.id.size_textview);
        // The size starts hidden; the adapter shows it only for rows with a non-empty size.
        sizeView.setVisibility(View.GONE);
        checkBox = (CheckBox) view.findViewById(R.id.item_select_checkbox);
    }

}
