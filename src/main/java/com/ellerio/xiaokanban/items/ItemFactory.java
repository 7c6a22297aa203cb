/*
 * Mutable factory: callers set a type and the matching pair of objects, then call create. create
 * builds a task or group item, or returns null.
 */
package com.ellerio.xiaokanban.items;

import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.c.activity.group.GroupAction;
import com.ellerio.xiaokanban.c.activity.task.TaskAction;

public class ItemFactory {
    private String type;

    private Task taskInfo;

    private TaskAction taskData;
    private Group groupInfo;

    private GroupAction groupData;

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

    /**
     * Fields persist across calls, so one factory can build several items. Leaving either object
     * of the chosen pair unset yields null.
     */
    public BoardItem create() {
        BoardItem boardItem = null;
        // type must be set before create, because equals is called on it. Any value other than
        // "task" or "group" yields null.
        if (type.equals("task")) {
            if (taskInfo != null && taskData != null) {
                boardItem =  new TaskItem(taskData, taskInfo);
            }
        } else if (type.equals("group")) {
            if (groupInfo != null && groupData != null) {
                boardItem = new GroupItem(groupData, groupInfo);
            }
        }

        return boardItem;
    }
}
