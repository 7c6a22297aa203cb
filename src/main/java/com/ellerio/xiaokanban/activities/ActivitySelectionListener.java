/*
 * Keeps the activity's assignee and reminder lists equal to the latest selection reported by the
 * member pager.
 */
package com.ellerio.xiaokanban.activities;

import java.util.List;

import com.ellerio.xiaokanban.model.Member;

class ActivitySelectionListener implements SelectionChangeListener {
    final SelectAssigneeAndReminderActivity activity;

    ActivitySelectionListener(SelectAssigneeAndReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(List<Member> selectedAssignees, List<Member> selectedWatchers) {
        // The contents are copied rather than the list references, so later refills of the
        // sender's lists reach the activity only through this callback.
        activity.selectedAssignees.clear();
        activity.selectedAssignees.addAll(selectedAssignees);
        activity.selectedReminders.clear();
        activity.selectedReminders.addAll(selectedWatchers);
    }
}
