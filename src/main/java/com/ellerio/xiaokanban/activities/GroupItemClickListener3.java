/*
 * Toggles a group choice on each row tap. The chosen group is cleared when tapped again; otherwise
 * all visible marks are cleared and the tapped row is marked. The activity's selectedGroup is the
 * single source and is copied to the adapter for rows drawn later. The OK control's enabled state
 * is refreshed after every tap.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.AdapterView;

import com.ellerio.xiaokanban.model.Group;

class GroupItemClickListener3 implements AdapterView.OnItemClickListener {
    final SelectGroupActivity activity;

    GroupItemClickListener3(SelectGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupOptionAdapter adapter = (GroupOptionAdapter) parent.getAdapter();
        GroupOptionViewHolder vh = (GroupOptionViewHolder) view.getTag();

        Group group = adapter.getItem(position);
        if (isGroupSelected(group)) {
            deselectGroup(vh);
        } else {
            selectGroup(parent, vh, group);
        }
        adapter.selectedGroup = activity.selectedGroup;

        // This runs after the selection is final, so it sees null after a deselect.
        activity.updateOkEnabled();
    }

    private boolean isGroupSelected(Group group) {
        return group.equals(activity.selectedGroup);
    }

    private void selectGroup(AdapterView<?> parent, GroupOptionViewHolder vh, Group group) {
        GroupOptionViewHolder holder;
        View view;
        // Off-screen rows have no child view here; the adapter's copy marks them when they are
        // redrawn.
        for (int i = 0; i < parent.getChildCount(); ++i) {
            view = parent.getChildAt(i);
            holder = (GroupOptionViewHolder) view.getTag();
            holder.setSelectedState(false);
        }

        vh.setSelectedState(true);
        activity.selectedGroup = group;
    }

    private void deselectGroup(GroupOptionViewHolder vh) {
        vh.setSelectedState(false);
        activity.selectedGroup = null;
    }
}
