/*
 * Opens GroupActivity for the group a user taps in the groups grid, looking the group up by
 * position through the grid's GroupListAdapter.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.AdapterView;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final MyGroupsActivity activity;

    GroupItemClickListener(MyGroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupListAdapter adapter = (GroupListAdapter) activity.groupGrid.getAdapter();
        long groupId = adapter.getItemAt(position).getId();
        GroupActivity.start(activity, groupId);
    }
}
