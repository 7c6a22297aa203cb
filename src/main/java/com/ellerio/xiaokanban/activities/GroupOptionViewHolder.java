/*
 * Caches a group row's name text and mark icon. Binding sets only the name; the mark is the icon's
 * selected state, which the adapter or the click listener sets separately.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Group;

class GroupOptionViewHolder {
    private TextView nameView;
    private ImageView selectionIcon;

    GroupOptionViewHolder(View view) {
        nameView = (TextView) view.findViewById(R.id.tv_name);
        selectionIcon = (ImageView) view.findViewById(R.id.iv_selection);
    }

    void bindGroup(Group group) {
        nameView.setText(group.getName());
    }

    void setSelectedState(boolean selected) {
        selectionIcon.setSelected(selected);
    }
}
