package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.ImageView;

import com.ellerio.xiaokanban.R;

/**
 * Caches the action icon of one row in the right-hand column.
 */
public class LabelActionViewHolder {
    final LabelActionAdapter adapter;
    ImageView editIcon;

    public LabelActionViewHolder(LabelActionAdapter adapter, View view) {
        this.adapter = adapter;
        editIcon = (ImageView) view.findViewById(R.id.iv_label_edit);
    }
}
