/*
 * Record holding a group and its action under a caller-supplied id. The protected constructor
 * limits creation to this package and subclasses, such as RecordBuilder.
 */
package com.ellerio.xiaokanban.records;

import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.c.activity.group.GroupAction;

public class GroupRecord extends BaseRecord {
    protected Group group;
    protected GroupAction groupData;

    public Group getGroup() {
        return group;
    }

    public GroupAction getGroupData() {
        return groupData;
    }

    protected GroupRecord(long id, Group group, GroupAction groupData) {
        super("group", id);

        this.group = group;
        this.groupData = groupData;
    }
}
