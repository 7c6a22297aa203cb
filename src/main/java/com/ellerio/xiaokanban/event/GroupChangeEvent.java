/*
 * Event for one group change: it pairs a ChangeAction with the group it applies to, both fixed at
 * construction, and toString prints both.
 */
package com.ellerio.xiaokanban.event;

import com.ellerio.xiaokanban.model.Group;

/**
 * Group数据表(单条)修改事件
 */

public class GroupChangeEvent {
    /**
     * 修改的动作
     */
    private ChangeAction action;

    /**
     * 变更的群组
     */
    private Group group;


    /**
     * Neither argument is checked; both are stored as given, null included.
     */
    public GroupChangeEvent(ChangeAction action, Group group) {
        this.action = action;
        this.group = group;
    }

    @Override
    public String toString() {
        return "GroupChangeEvent(" +
                "mAction=" + getAction() +
                ", mGroup=" + getGroup() +
                ")";
    }

    public ChangeAction getAction() {
        return action;
    }

    public Group getGroup() {
        return group;
    }
}
