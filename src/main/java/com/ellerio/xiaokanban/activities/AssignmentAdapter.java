/*
 * Supplies task rows to a list: each row view is inflated once, keeps an AssignmentViewHolder in
 * its tag, and is rebound to the task at its position on every call. setAssignments replaces the
 * whole task list and asks the list to redraw.
 */
package com.ellerio.xiaokanban.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Task;

import java.util.List;

class AssignmentAdapter extends BaseAdapter {
    final MyAssignmentActivity activity;
    private List<Task> assignments;

    public AssignmentAdapter(MyAssignmentActivity activity, List assignments) {
        this.activity = activity;
        this.assignments = assignments;
    }

    public void setAssignments(List<Task> assignments) {
        this.assignments = assignments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list can be shown before any tasks arrive.
        return assignments == null ? 0 : assignments.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end yield null rather than an exception.
        return position < assignments.size() ? assignments.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AssignmentViewHolder holder;
        // Recycled views already carry their holder in the tag, so the child views are looked up
        // only for newly inflated rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity.getContext()).inflate(R.layout.item_assignment,
                    parent, false);
            holder = new AssignmentViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (AssignmentViewHolder) convertView.getTag();
        }

        Task task = (Task) getItem(position);
        holder.bind(task);

        return convertView;
    }
}
