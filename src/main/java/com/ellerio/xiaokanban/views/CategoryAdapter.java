/*
 * Turns each Category of the list into a row with its name and a selection icon. Rows read the
 * owning CategoryListView's click mode and chosen categories, and CategoryItemClickListener's id
 * lookup decides whether the icon shows as selected.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Category;

class CategoryAdapter extends ArrayAdapter<Category> {

    final CategoryListView listView;

    public CategoryAdapter(CategoryListView categoryListView, Context context, int resource) {
        super(context, resource);
        this.listView = categoryListView;
    }

    /**
     * A row shows the category's name, and with a click mode whether it is among the chosen ones.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Reuses a recycled row when there is one and inflates item_text_selection only otherwise.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_text_selection, parent, false);
        }
        TextView nameText = (TextView) view.findViewById(R.id.tv_name);
        ImageView selectionIcon = (ImageView) view.findViewById(R.id.iv_selection);
        Category category = getItem(position);
        if (category != null) {
            nameText.setText(category.getName());
            // Visibility is set in both branches because a recycled row may still carry the state
            // of the category it showed before.
            if (listView.clickMode == CategoryClickMode.NONE) {
                selectionIcon.setVisibility(View.GONE);
            } else {
                selectionIcon.setVisibility(View.VISIBLE);
                // Matched by id, not by object identity, so a chosen copy of the category still
                // marks this row.
                selectionIcon.setSelected(CategoryItemClickListener.findSelected(listView, category) != null);
            }
        }
        return view;
    }
}
