package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellerio.xiaokanban.R;

/**
 * Left-hand column beside the category grid: one row per entry in categoryItems, so its rows stay
 * aligned with the grid cells. The rows carry no action of their own.
 */
class CategoryLeftAdapter extends BaseAdapter {
    final ConfigureGroupActivity activity;

    CategoryLeftAdapter(ConfigureGroupActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return (null == activity.categoryItems) ? 0 : activity.categoryItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.categoryItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (null == convertView) {
            // Same row layout as the right-hand column, so both columns share the row height.
            view = activity.getLayoutInflater().inflate(R.layout.item_category_right, parent, false);
            view.findViewById(R.id.iv_label_edit).setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
