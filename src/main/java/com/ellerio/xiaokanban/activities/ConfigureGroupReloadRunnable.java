/*
 * Refreshes the group name shown on ConfigureGroupActivity from a result that must be a
 * GroupCache. If the cache still holds the activity's group id, the group is re-read from
 * GroupManager and its name is shown in nameText. Otherwise the screen is left unchanged.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.cache.GroupCache;
import com.ellerio.xiaokanban.cache.GroupManager;

class ConfigureGroupReloadRunnable implements Runnable {
    final ConfigureGroupActivity activity;
    final Object result;

    ConfigureGroupReloadRunnable(ConfigureGroupActivity activity, Object result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        // Any result that is not a GroupCache makes this cast throw a ClassCastException.
        GroupCache groupCache = (GroupCache) result;
        if (groupCache.contains(activity.group.getId())) {
            activity.group = GroupManager.getInstance().getGroup(activity.group.getId());
            activity.nameText.setText(activity.group.getName());
        }
    }
}
