/*
 * Bundles what a group picker needs: a title, the group list, the group chosen at the start and
 * the callback for the result, all stored as passed.
 */
package com.ellerio.xiaokanban.activities;

import java.util.List;

import com.ellerio.xiaokanban.model.Group;

class GroupSelectionConfig {
    String title;
    List<Group> groups;
    Group selectedGroup;
    GroupCallback callback;

    public GroupSelectionConfig(String title, List<Group> groups, Group selectedGroup, GroupCallback callback) {
        this.title = title;
        this.groups = groups;
        this.selectedGroup = selectedGroup;
        this.callback = callback;
    }
}
