/*
 * Renders each row of an OptionMenu list popup. Rows are inflated once and reused through a
 * MenuViewHolder kept in the view's tag, then filled with the item's optional icon and title. Each
 * row is then styled from the owning menu's selection, centering and indent settings.
 */
package com.ellerio.xiaokanban.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ellerio.xiaokanban.R;

class MenuAdapter extends ArrayAdapter<MenuItem2> {
    final OptionMenu menu;

    public MenuAdapter(OptionMenu menu, Context context, int resource) {
        super(context, resource);
        this.menu = menu;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder holder;
        // A recycled row already carries its holder in the tag, so inflation and view lookup
        // happen only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_ppw_option_menu, parent, false);
            holder = new MenuViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }

        MenuItem2 item = getItem(position);
        // A null item returns the row as it was inflated or last bound.
        if (item == null) return convertView;

        // A null icon id binds a null left drawable, which also clears an icon left on a recycled
        // row.
        Integer iconResId = item.getIconResId();
        holder.bind(iconResId == null ? null : getContext().getResources().getDrawable(iconResId),
                item.getTitle());

        //'Selected' and 'Center' and 'Indent' behaves different, so handle them separately

        holder.applySelection(position);
        // Centering and indent are exclusive, and centering wins; both write to the holder's
        // single layout params object.
        if (menu.mCenterText) {
            holder.applyCenter();
        } else {
            holder.applyIndent(menu.mIndent);
        }

        return convertView;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getDropDownView(position, convertView, parent);
    }
}
