/*
 * Caches one label row's text view and selection icon and records the row's original vertical
 * padding. The adapter calls its binders in order: padding by position, then label text and
 * colour, then mode, then selected state.
 */
package com.ellerio.xiaokanban.views;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Label;

class LabelViewHolder {
    final LabelAdapter adapter;

    // item原始的上、下padding
    private int basePaddingTop;
    private int basePaddingBottom;

    private TextView labelText;
    private ImageView selectionIcon;

    private View itemView;

    public LabelViewHolder(LabelAdapter adapter, View inflatedView) {
        this.adapter = adapter;
        itemView = inflatedView;
        findLabelView(inflatedView);
        selectionIcon = (ImageView) inflatedView.findViewById(R.id.iv_selection);
        // Captured once from the inflated layout, so reapplying padding to a recycled row always
        // starts from the originals instead of compounding. For example, a base top of 8 gives 16
        // on the first row and 8 on the others.
        basePaddingTop = itemView.getPaddingTop();
        basePaddingBottom = itemView.getPaddingBottom();
    }

    public void applyPadding(int position) {
        // The first row gets double top padding and the last row double bottom padding. A one-row
        // list matches position 0 first, so only its top doubles.
        if (position == 0) {
            // 第一项
            itemView.setPadding(itemView.getPaddingLeft(),
                    basePaddingTop * 2, itemView.getPaddingRight(), basePaddingBottom);
        } else if (adapter.getCount() - 1 == position) {
            // 最后一项
            itemView.setPadding(itemView.getPaddingLeft(),
                    basePaddingTop, itemView.getPaddingRight(), basePaddingBottom * 2);
        } else {
            itemView.setPadding(itemView.getPaddingLeft(),
                    basePaddingTop, itemView.getPaddingRight(), basePaddingBottom);
        }
    }

    public void bindLabel(Label label) {
        labelText.setText(label.getName());
        // The label's colour must be hex digits without a leading '#'. Color.parseColor throws
        // IllegalArgumentException when the joined string is not a valid colour.
        labelText.setBackgroundColor(Color.parseColor("#" + label.getColor()));
    }

    public void setSelectMode(LabelSelectMode selectMode) {
        if (LabelSelectMode.NONE == selectMode) {
            selectionIcon.setVisibility(View.GONE);
        } else {
            selectionIcon.setVisibility(View.VISIBLE);
            // Any selectable mode resets the icon to unselected, so setSelectedState must follow
            // to show the real state.
            selectionIcon.setSelected(false);
        }
    }

    public void setSelectedState(LabelSelectMode selectMode, boolean selected) {
        if (LabelSelectMode.NONE == selectMode) {
            selectionIcon.setVisibility(View.GONE);
        } else {
            selectionIcon.setVisibility(View.VISIBLE);
            selectionIcon.setSelected(selected);
        }
    }

    private void findLabelView(View inflatedLabelView) {
        labelText = (TextView) inflatedLabelView.findViewById(R.id.tv_label);
    }

}
