/*
 * Receives the single-choice grid's picks, stores them as the pager adapter's assignees, and then
 * reports both current lists to the adapter's callback.
 */
package com.ellerio.xiaokanban.activities;

import java.util.List;

import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.views.OnMembersSelectedListener;

class AssigneePickerListener implements OnMembersSelectedListener {
    final SelectionPagerAdapter owner;

    AssigneePickerListener(SelectionPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onMembersSelected(List<Member> members) {
        owner.selectedAssignees.clear();
        owner.selectedAssignees.addAll(members);

        // The watcher list is passed along unchanged so the listener gets the full pair.
        owner.callback.onSelectionChanged(owner.selectedAssignees, owner.selectedWatchers);
    }
}
