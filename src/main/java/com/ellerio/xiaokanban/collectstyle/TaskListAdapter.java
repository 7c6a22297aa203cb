/*
 * An ArrayAdapter of tasks backs GroupTaskFragment's list, with rows using the item_group_task
 * layout. getView() creates or reuses a row and its TaskItemViewHolder through the view tag, then
 * binds the task. removeById() serves the fragment's event handling by reporting where the removed
 * task stood.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Task;

class TaskListAdapter extends ArrayAdapter<Task> {
    final GroupTaskFragment fragment;

    public TaskListAdapter(GroupTaskFragment fragment, Context context, int resource) {
        super(context, resource);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 1、复用View
        TaskItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_group_task, parent, false);
            holder = new TaskItemViewHolder(this,convertView);
            convertView.setTag(holder);
        } else {
            holder = (TaskItemViewHolder) convertView.getTag();
        }
        // 2、对控件绑定数据
        Task task = getItem(position);
        if (task != null) {
            holder.bind(task);
        }
        return convertView;
    }

    /**
     * 通过id移除项。
     *
     * @param id 项id。
     * @return 移除的项原所在位置，没找到时为0，不用检查项存在性。
     */
    public int removeById(long id) {
        // Linear scan that stops at the first match, so at most one row per id is removed.
        for (int i = 0; i < getCount(); i++) {
            Task item = getItem(i);
            if (item.getId() == id) {
                remove(item);
                return i;
            }
        }
        // 0 is returned both when nothing matched and when the first item matched; callers
        // inserting at this position put unlisted tasks at the top.
        return 0;   // use 0 as default anchor
    }
}
