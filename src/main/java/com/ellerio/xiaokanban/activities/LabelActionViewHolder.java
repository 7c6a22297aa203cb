package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;

/**
 * Caches the action icon of one row in the right-hand column and the word under it.
 */
public class LabelActionViewHolder {
    final LabelActionAdapter adapter;
    ImageView editIcon;
    TextView actionWord;

    public LabelActionViewHolder(LabelActionAdapter adapter, View view) {
        this.adapter = adapter;
        editIcon = (ImageView) view.findViewById(R.id.iv_label_edit);
        actionWord = (TextView) view.findViewById(R.id.tv_label_action);
    }
}
