/*
 * Array adapter of Task rows for in-group search results, using the view-holder pattern. A row is
 * inflated and given a SearchInGroupViewHolder only when no recycled view is offered; a recycled
 * view reuses the holder stored in its tag.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Task;

class SearchInGroupAdapter extends ArrayAdapter<Task> {


    public SearchInGroupAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchInGroupViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_search_in_group_result, parent, false);
            viewHolder = new SearchInGroupViewHolder(this, convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (SearchInGroupViewHolder) convertView.getTag();
        }

        // Every row, new or recycled, is rebound, so no text from a previous task remains.
        final Task task = getItem(position);
        viewHolder.bind(task);
        return convertView;
    }
}
