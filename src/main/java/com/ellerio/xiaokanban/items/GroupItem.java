/*
 * Board entry pairing a group with its group action. Its id is that action's time value, so two
 * items whose actions share a time also share an id.
 */
package com.ellerio.xiaokanban.items;

import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.c.activity.group.GroupAction;

public class GroupItem extends BoardItem {
    public Group group;
    public GroupAction groupData;

    public Group getGroup() {
        return group;
    }

    public GroupAction getGroupData() {
        return groupData;
    }

    protected GroupItem(GroupAction groupData, Group group) {
        super("group");

        this.group = group;
        this.groupData = groupData;
    }

    @Override
    public long getId() {
        return groupData.getTime();
    }
}
