/*
 * List adapter for the task rows. It reuses a TaskViewHolder kept in each recycled view's tag and
 * binds that holder to the task at the row's position.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Task;

class TaskAdapter extends ArrayAdapter<Task> {

    final MyTaskFragment fragment;
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public TaskAdapter(MyTaskFragment fragment, Context context, int resource) {
        super(context, resource);
        this.fragment = fragment;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        final TaskViewHolder holder;
        // A row is inflated only when there is no view to recycle. A recycled view already carries
        // its holder as a tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_my_task, parent, false);
            holder = new TaskViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }
        final Task task = getItem(position);
        holder.bind(task, position);
        return convertView;
    }

    /**
     * Scans from the start and removes the first task with a matching id, returning its former
     * index. Example: with ids [7, 9, 12], removeById(9) returns 1, and removeById(5) removes
     * nothing and returns 3, the count.
     */
    public int removeById(long taskId) {
        for (int i = 0; i < getCount(); i++) {
            Task task = getItem(i);
            if (task.getId() == taskId) {
                remove(task);
                return i;
            }
        }
        return getCount();
    }
}
