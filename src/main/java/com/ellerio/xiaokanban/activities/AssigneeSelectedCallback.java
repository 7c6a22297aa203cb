/*
 * Selection callback that writes the chosen assignee and reminder list straight into the publish
 * activity's fields, redraws the assign and remind rows, then scrolls the form to its bottom so
 * they are in view.
 */
package com.ellerio.xiaokanban.activities;

import android.widget.ScrollView;

import com.ellerio.xiaokanban.model.Member;

import java.util.List;

class AssigneeSelectedCallback extends SelectionCallback {

    final BasePublishActivity activity;

    AssigneeSelectedCallback(BasePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(Member assignee, List<Member> reminders) {
        activity.assignee = assignee;
        activity.selectedReminders = reminders;
        activity.refreshAssignAndReminders();
        activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

}
