/*
 * Keeps the radio tabs in step with the pager. Showing page 0 checks the assignee radio, page 1
 * checks the reminder radio, and any other position changes nothing.
 */
package com.ellerio.xiaokanban.activities;

class TabPageSelectedListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
    final SelectAssigneeAndReminderActivity activity;

    TabPageSelectedListener(SelectAssigneeAndReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            activity.assigneeRadio.toggle();
        } else if (1 == position) {
            activity.reminderRadio.toggle();
        }
    }
}
