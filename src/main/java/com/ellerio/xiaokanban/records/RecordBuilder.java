/*
 * Mutable builder that turns an id, a type and the matching task or group pair into a record. It
 * returns null when any piece is absent.
 */
package com.ellerio.xiaokanban.records;

import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.c.activity.group.GroupAction;
import com.ellerio.xiaokanban.c.activity.task.TaskAction;

public class RecordBuilder {
    private long id;

    private String type;

    private Task taskInfo;

    private TaskAction taskData;
    private Group groupInfo;
    private GroupAction groupData;

    public void setId(long id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTaskInfo(Task taskInfo) {
        this.taskInfo = taskInfo;
    }

    public void setTaskData(TaskAction taskData) {
        this.taskData = taskData;
    }

    public void setGroupInfo(Group groupInfo) {
        this.groupInfo = groupInfo;
    }

    public void setGroupData(GroupAction groupData) {
        this.groupData = groupData;
    }

    public BaseRecord build() {
        BaseRecord baseRecord = null;
        // 当id为空时，跳过创建
        if (id == 0) {
            // This check runs before type is read, so an id of 0 returns null even when type is
            // unset.
            return baseRecord;
        }

        // Past the id check, type must be non-null. Unknown types, or a missing half of the chosen
        // pair, give null. Example: id 5, type "group" and both group objects set give a
        // GroupRecord with id 5.
        if (type.equals("task")) {
            if (taskInfo != null && taskData != null) {
                baseRecord = new TaskRecord(id, taskInfo, taskData);
            }
        } else if (type.equals("group")) {
            if (groupInfo != null && groupData != null) {
                baseRecord = new GroupRecord(id, groupInfo, groupData);
            }
        }

        return baseRecord;
    }
}
