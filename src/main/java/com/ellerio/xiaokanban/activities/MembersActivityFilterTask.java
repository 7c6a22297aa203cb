package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.cache.MemberChangeEvent;

class MembersActivityFilterTask implements Runnable {
    final MembersActivity activity;
    final Object target;

    MembersActivityFilterTask(MembersActivity membersActivity, Object obj) {
        this.activity = membersActivity;
        this.target = obj;
    }

    /**
     * target must be a MemberChangeEvent. releaseCache runs only when the event matches the shown
     * group.
     */
    public void run() {
        if (((MemberChangeEvent) this.target).matches(this.activity.group.getId())) {
            this.activity.releaseCache();
        }
    }
}
