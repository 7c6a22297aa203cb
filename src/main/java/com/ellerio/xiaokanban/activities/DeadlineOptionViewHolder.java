/*
 * Caches a selection row's name text and mark icon so rows can be rebound without another view
 * lookup.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;

class DeadlineOptionViewHolder {
    private TextView nameView;
    private ImageView selectionIcon;

    DeadlineOptionViewHolder(View view) {
        nameView = (TextView) view.findViewById(R.id.tv_name);
        selectionIcon = (ImageView) view.findViewById(R.id.iv_selection);
    }

    void bindOption(DeadlineOption option) {
        nameView.setText(option.getLabel());
    }

    /**
     * The mark is carried only by the icon's selected state; the name text is left as it is.
     */
    void setSelectedState(boolean selected) {
        selectionIcon.setSelected(selected);
    }
}
