/*
 * Event for a change to the whole group table, carrying a ChangeAction and a group list;
 * GroupListLoadCallback posts it with REPLACE_ALL and the full list it received.
 */
package com.ellerio.xiaokanban.event;

import com.ellerio.xiaokanban.model.Group;

import java.util.List;

/**
 * Group数据表修改事件
 */

public class GroupTableChangeEvent {
    /**
     * 修改的动作
     */
    private ChangeAction action;

    /**
     * 所有群组
     */
    private List<Group> groups;


    /**
     * The list is kept by reference, so later changes to it show through getGroups.
     */
    public GroupTableChangeEvent(ChangeAction action, List<Group> groups) {
        this.action = action;
        this.groups = groups;
    }


    @Override
    public String toString() {
        return "GroupTableChangeEvent(" +
                "mAction=" + getAction() +
                ", mGroups=" + getGroups() +
                ")";
    }

    public ChangeAction getAction() {
        return action;
    }

    public List<Group> getGroups() {
        return groups;
    }
}
