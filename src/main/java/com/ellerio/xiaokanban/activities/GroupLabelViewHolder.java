/*
 * Caches the colour block and name view of one label row, so GroupLabelAdapter finds them once per
 * inflated view.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;

class GroupLabelViewHolder {
    final GroupLabelAdapter adapter;

    public View colorBlock;
    public TextView nameText;

    public GroupLabelViewHolder(GroupLabelAdapter adapter, View view) {
        this.adapter = adapter;

        colorBlock = view.findViewById(R.id.label_block);
        nameText = (TextView) view.findViewById(R.id.tv_topic_label);
    }
}
