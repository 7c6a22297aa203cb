/*
 * Board entry pairing a task with its task action. Its id is that action's time value, so two
 * items whose actions share a time also share an id.
 */
package com.ellerio.xiaokanban.items;

import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.c.activity.task.TaskAction;

public class TaskItem extends BoardItem {
    public Task task;
    public TaskAction taskData;

    public Task getTask() {
        return task;
    }

    public TaskAction getTaskData() {
        return taskData;
    }

    protected TaskItem(TaskAction taskData, Task task) {
        super("task");

        this.task = task;
        this.taskData = taskData;
    }

    @Override
    public long getId() {
        return taskData.getTime();
    }
}
