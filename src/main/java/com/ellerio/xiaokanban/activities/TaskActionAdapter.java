/*
 * Feeds the action-list view from the list activity's actions field and draws each action as a
 * timeline row. Views are recycled through a holder kept in the view's tag. The first row uses the
 * primary color and hides its upper line, and the last row hides its lower line, so the rows join
 * into one line.
 */
package com.ellerio.xiaokanban.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.c.activity.task.TaskAction;
import com.ellerio.xiaokanban.utils.ImageLoader;
import com.ellerio.xiaokanban.utils.TimeUtils;

class TaskActionAdapter extends BaseAdapter {
    final TaskActionListActivity activity;

    TaskActionAdapter(TaskActionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter works before any data arrives.
        return activity.actions == null ? 0 : activity.actions.size();
    }

    @Override
    public Object getItem(int position) {
        // A missing list or an out-of-range position gives null, and getView then leaves that
        // row's contents as they were.
        return (activity.actions == null || activity.actions.size() <= position) ? null : activity.actions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskActionViewHolder holder;
        // New rows are inflated and given a holder through setTag. Recycled rows get their holder
        // back with getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_task_action,
                    parent, false);
            holder = new TaskActionViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (TaskActionViewHolder) convertView.getTag();
        }

        TaskAction action = (TaskAction) getItem(position);
        if (action != null) {
            holder.summaryView.setText(action.describe());
            holder.createTimeView.setText(TimeUtils.formatTime(action.getTime()));
            String actorAvatarUrl = action.getActor().getAvatarUrl();
            ImageLoader.getInstance().displayMember(actorAvatarUrl, holder.avatarView);
            // A new listener is set on every bind, so a recycled row opens the actor of its
            // current action.
            holder.avatarView.setOnClickListener(new AvatarClickListener(this, action));
            boolean first = position == 0;
            holder.summaryView.setTextColor(first ? activity.primaryColor : activity.lightGray3Color);
            holder.createTimeView.setTextColor(first ? activity.primaryColor : activity.lightGray2Color);
            holder.lineUpView.setVisibility(first ? View.GONE : View.VISIBLE);
            // With a single action, both lines are hidden: at count 1, position 0 is both first
            // and last.
            holder.lineLowView.setVisibility(position == getCount() - 1 ? View.GONE :
                    View.VISIBLE);
        }
        return convertView;
    }
}
