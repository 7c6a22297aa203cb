package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.cache.GroupChangeEvent;

class MembersActivityFilterTask implements Runnable {
    final MembersActivity activity;
    final Object target;

    MembersActivityFilterTask(MembersActivity membersActivity, Object obj) {
        this.activity = membersActivity;
        this.target = obj;
    }

    /**
     * target must be a GroupChangeEvent. refreshMembers runs only when the event matches the shown
     * group.
     */
    public void run() {
        if (((GroupChangeEvent) this.target).matches(this.activity.group.getId())) {
            this.activity.refreshMembers();
        }
    }
}
