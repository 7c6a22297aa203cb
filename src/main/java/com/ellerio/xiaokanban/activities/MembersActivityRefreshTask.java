package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.cache.GroupCache;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.model.Group;

class MembersActivityRefreshTask implements Runnable {
    final MembersActivity activity;
    final Object target;

    MembersActivityRefreshTask(MembersActivity membersActivity, Object obj) {
        this.activity = membersActivity;
        this.target = obj;
    }

    /**
     * Acts only when the cache holds this group. The group is swapped and refreshMembers run only if
     * the manager still returns it.
     */
    public void run() {
        if (((GroupCache) this.target).contains(this.activity.group.getId())) {
            Group groupById = GroupManager.getInstance().getGroup(this.activity.group.getId());
            if (groupById != null) {
                this.activity.group = groupById;
                this.activity.refreshMembers();
            }
        }
    }
}
