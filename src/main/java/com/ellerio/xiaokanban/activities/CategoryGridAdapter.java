/*
 * Grid adapter that renders each Category in ConfigureGroupActivity's draggable grid as a text
 * cell, reusing cells through a CategoryViewHolder kept in the view tag.
 */
package com.ellerio.xiaokanban.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Category;
import com.ellerio.xiaokanban.views.dynamicgrid.BaseDynamicGridAdapter;

import java.util.List;

public class CategoryGridAdapter extends BaseDynamicGridAdapter {
    final ConfigureGroupActivity activity;

    public CategoryGridAdapter(ConfigureGroupActivity activity, Context context, List<?> itemList, int columnCount) {
        super(context, itemList, columnCount);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled view already carries its holder in the tag, so inflation and view lookup
        // happen once per cell.
        CategoryViewHolder holder = null;
        if (convertView == null) {
            view = activity.getLayoutInflater().inflate(R.layout.item_category, parent, false);
            holder = new CategoryViewHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (CategoryViewHolder) view.getTag();
        }

        Category cat = (Category) getItem(position);
        String name = cat.getName();

        holder.categoryText.setText(name);

        // 有最小宽度且可用宽度更大时，限制文字的最大宽度
        int minWidth = holder.categoryText.getMinWidth();
        // The cap applies only when the text view has a minimum width and gridMaxWidth is larger.
        // For example, a minimum of 80 with gridMaxWidth 200 sets the maximum to 200, while
        // gridMaxWidth 60 leaves it unchanged.
        if ((minWidth > 0) && (activity.gridMaxWidth > minWidth)) {
            holder.categoryText.setMaxWidth(activity.gridMaxWidth);
        }

        return view;
    }
}
