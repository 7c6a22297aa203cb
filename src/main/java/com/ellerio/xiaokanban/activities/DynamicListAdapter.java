/*
 * Adapts the activity's dynamics list to a ListView, reusing item views through a
 * DynamicViewHolder kept in each view's tag. The adapter holds no data itself: count and items are
 * read from GroupDynamicActivity.dynamics on each call, and filling a row is delegated to
 * activity.bindDynamic.
 */
package com.ellerio.xiaokanban.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.items.BoardItem;

class DynamicListAdapter extends BaseAdapter {

    final GroupDynamicActivity activity;

    DynamicListAdapter(GroupDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.dynamics.size();
    }

    @Override
    public Object getItem(int position) {
        return getDynamicItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DynamicViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_dynamic, parent, false);
            holder = new DynamicViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (DynamicViewHolder) convertView.getTag();
        }
        // The connector line above is hidden on the first row and the one below on the last row.
        // With three items, row 0 loses the upper line and row 2 the lower one; a single item
        // hides both.
        holder.upperLine.setVisibility(0 == position ? View.GONE : View.VISIBLE);
        holder.lowerLine.setVisibility(getCount() - 1 == position ? View.GONE : View.VISIBLE);
        final BoardItem item = getDynamicItem(position);
        activity.bindDynamic(holder, item);
        return convertView;
    }

    public BoardItem getDynamicItem(int position) {
        return activity.dynamics.get(position);
    }
}
