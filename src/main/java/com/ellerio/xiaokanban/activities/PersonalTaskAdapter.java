/*
 * Feeds PersonalInfoActivity's tasks list to a ListView, reading that list on every call. Each row
 * is inflated once, gets a PersonalTaskViewHolder stored in its tag, and is reused. getView then
 * fills in the summary, category, deadline and group name.
 */
package com.ellerio.xiaokanban.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Task;

class PersonalTaskAdapter extends BaseAdapter {
    final PersonalInfoActivity activity;

    PersonalTaskAdapter(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        return this.activity.tasks.size();
    }

    public Object getItem(int position) {
        return this.activity.tasks.get(position);
    }

    /**
     * The position doubles as the id, so ids shift when the list changes.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PersonalTaskViewHolder holder;
        // Recycled rows already carry a holder in their tag, so view lookups happen only for newly
        // inflated rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_personal_task, parent, false);
            holder = new PersonalTaskViewHolder(this.activity, convertView);
            convertView.setTag(holder);
        } else {
            holder = (PersonalTaskViewHolder) convertView.getTag();
        }

        Task task = (Task) this.getItem(position);
        holder.contentText.setText(task.getSummary());
        holder.categoryView.setCategory(task.getCategory());
        holder.deadlineView.setDeadline(task.getDeadline());
        // The group name comes from the shared GroupManager; when no group is found, the text is
        // cleared so a recycled row doesn't keep the previous task's group.
        Group group = GroupManager.getInstance().getGroup(task.getGroupId());
        if (group != null) {
            holder.groupNameText.setText(group.getName());
        } else {
            holder.groupNameText.setText("");
        }

        return convertView;
    }
}
