/*
 * Receives the multiple-choice grid's picks, stores them as the pager adapter's watchers, and then
 * reports both current lists to the adapter's callback, assignees first.
 */
package com.ellerio.xiaokanban.activities;

import java.util.List;

import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.views.OnMembersSelectedListener;

class WatcherPickerListener implements OnMembersSelectedListener {
    final SelectionPagerAdapter owner;

    WatcherPickerListener(SelectionPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onMembersSelected(List<Member> members) {
        owner.selectedWatchers.clear();
        owner.selectedWatchers.addAll(members);

        owner.callback.onSelectionChanged(owner.selectedAssignees, owner.selectedWatchers);
    }
}
