/*
 * Holds the views of one group list row, looked up once by id, so GroupListAdapter.getView() can
 * reuse them through the row view's tag instead of searching the layout on every bind.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;

/**
 * 群组列表项的所有组件
 */
class GroupItemViewHolder {
    TextView groupName;
    TextView creator;
    ImageView backgroundImage;
    ImageView icon;
    ImageView lockIcon;
    final GroupListAdapter adapter;

    public GroupItemViewHolder(GroupListAdapter adapter, View view) {
        this.adapter = adapter;
        groupName = (TextView) view.findViewById(R.id.group_name);
        creator = (TextView) view.findViewById(R.id.creator);
        backgroundImage = (ImageView) view.findViewById(R.id.back_ground_image);
        icon = (ImageView) view.findViewById(R.id.iv_icon);
        lockIcon = (ImageView) view.findViewById(R.id.lock_icon);
    }
}
