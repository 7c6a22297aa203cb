/*
 * Array adapter of Task rows for the global search. It also keeps the groups sent with the
 * results, so each row can show its task's group name. Rows follow the view-holder pattern and
 * store a SearchResultViewHolder in the row's tag.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.util.ArrayList;
import java.util.List;

class SearchResultAdapter extends ArrayAdapter<Task> {

    /**
     * Read by SearchResultViewHolder.setGroupName before it falls back to GroupManager.
     */
    List<Group> groups = new ArrayList<>();

    public SearchResultAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchResultViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_search_result, parent, false);
            viewHolder = new SearchResultViewHolder(this, convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (SearchResultViewHolder) convertView.getTag();
        }

        final Task task = getItem(position);
        viewHolder.bind(task);
        return convertView;
    }

    // 该方法须在notifyDataSetChanged()前调用
    public void setGroups(List<Group> groupList) {
        // Preconditions.
        if (IdentifiableUtils.isEmpty(groupList)) return;

        // Reached only with a non-empty list, which then replaces the previous groups; an empty
        // list keeps the groups from earlier pages.
        groups.clear();
        groups.addAll(groupList);
    }
}
