/*
 * Holds the name, size and icon views of one file row, looked up once when GroupFilesAdapter
 * inflates the row and reused through the row's tag.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;

class GroupFileViewHolder {

    final GroupFilesActivity activity;
    TextView nameView;
    TextView sizeView;
    ImageView iconView;


    GroupFileViewHolder(GroupFilesActivity activity, View itemView) {
        this.activity = activity;
        this.nameView = (TextView) itemView.findViewById(R.id.tv_file_name);
        this.sizeView = (TextView) itemView.findViewById(R.id.tv_file_size);
        this.iconView = (ImageView) itemView.findViewById(R.id.iv_file_icon);
    }
}
