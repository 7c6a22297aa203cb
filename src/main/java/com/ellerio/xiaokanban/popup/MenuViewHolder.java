/*
 * Holds one OptionMenu row's title view and one layout params object reused for indent and
 * centering. On every getView, MenuAdapter calls bind, then applySelection, then either
 * applyCenter or applyIndent. Selection state is read from the adapter's menu.
 */
package com.ellerio.xiaokanban.popup;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;

class MenuViewHolder {
    final MenuAdapter adapter;

    TextView nameView;
    LinearLayout.LayoutParams layoutParams;

    MenuViewHolder(MenuAdapter adapter, View view) {
        this.adapter = adapter;

        // The row reuses this single params object; each apply method mutates it and reassigns it
        // to the title view.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        nameView = (TextView) view.findViewById(R.id.tv_name);
    }

    void bind(Drawable iconDrawable, String title) {
        // The intrinsic-bounds variant sizes the icon itself; a null drawable removes any left
        // icon.
        nameView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
        nameView.setText(title);
    }

    void applySelection(int position) {
        // mSelectedIndex is -1 by default, so no position matches until highlightItem sets one.
        if (position == adapter.menu.mSelectedIndex) {
            nameView.setTextColor(adapter.menu.mHighlightColor);
        } else {
            //reset color
            nameView.setTextColor(Color.WHITE);
        }
    }

    void applyIndent(int indent) {
        // The indent is a left margin in pixels; an indent of 0 resets any earlier margin.
        layoutParams.setMargins(indent, 0, 0, 0);
        nameView.setLayoutParams(layoutParams);
    }

    void applyCenter() {
        // Gravity set here is never cleared; a row is only centered when the menu's center flag is
        // on, which skips applyIndent.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        nameView.setLayoutParams(layoutParams);
    }
}
