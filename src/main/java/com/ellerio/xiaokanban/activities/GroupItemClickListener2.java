/*
 * Handles taps on a group tile's delete button by asking the activity to quit that group.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.ellerio.xiaokanban.model.Group;

class GroupItemClickListener2 implements View.OnClickListener {

    final GroupListAdapter adapter;

    GroupItemClickListener2(GroupListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the row position set by bindDeleteButton.
        int position = (int) v.getTag();
        Group group = adapter.getItemAt(position);
        adapter.activity.quitGroup(group.getId());
    }
}
