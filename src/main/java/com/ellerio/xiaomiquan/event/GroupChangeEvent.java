/*
 * Carries one group change: the kind of action and the group it concerns. Both are fixed in the
 * constructor and exposed only through getters, and toString prints both of them.
 */
package com.ellerio.xiaomiquan.event;

import com.ellerio.xiaomiquan.model.Group;

public class GroupChangeEvent {

    private GroupChangeAction action;
    private Group group;

    public GroupChangeEvent(GroupChangeAction action, Group group) {
        this.action = action;
        this.group = group;
    }

    @Override
    public String toString() {
        return "GroupChangeEvent(mAction=" + getAction() + ", mGroup=" + getGroup() + ")";
    }

    public GroupChangeAction getAction() {
        return action;
    }

    public Group getGroup() {
        return group;
    }
}
