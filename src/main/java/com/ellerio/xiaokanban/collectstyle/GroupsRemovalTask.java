/*
 * Runnable that calls the fragment's syncGroup for each group in list order; the raw List is read
 * as Group, so every element must be a Group.
 */
package com.ellerio.xiaokanban.collectstyle;

import com.ellerio.xiaokanban.model.Group;

import java.util.List;

/**
 * 逐个处理群组
 */
class GroupsRemovalTask implements Runnable {
    private List<Group> groups;
    final GroupListFragment fragment;

    GroupsRemovalTask(GroupListFragment fragment, List groups) {
        this.fragment = fragment;
        this.groups = groups;
    }

    @Override
    public void run() {
        for (Group group : groups) {
            fragment.syncGroup(group);
        }
    }
}
