/*
 * Holds the views of one action row. Each is looked up by id once when the row is inflated, so
 * later binds reuse them without searching again. The owning adapter reference is kept alongside.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;

class TaskActionViewHolder {
    final TaskActionAdapter adapter;
    public TextView summaryView;
    public TextView createTimeView;
    public ImageView avatarView;
    public View lineUpView;
    public View lineLowView;

    public TaskActionViewHolder(TaskActionAdapter adapter, View view) {
        this.adapter = adapter;
        createTimeView = (TextView) view.findViewById(R.id.tv_create_time);
        summaryView = (TextView) view.findViewById(R.id.tv_summary);
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        lineUpView = view.findViewById(R.id.v_line_up);
        lineLowView = view.findViewById(R.id.v_line_low);
    }
}
