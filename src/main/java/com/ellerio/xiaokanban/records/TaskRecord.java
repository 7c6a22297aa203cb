/*
 * Record holding a task and its action under a caller-supplied id. The protected constructor
 * limits creation to this package and subclasses.
 */
package com.ellerio.xiaokanban.records;

import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.c.activity.task.TaskAction;

public class TaskRecord extends BaseRecord {
    protected Task task;
    protected TaskAction taskData;

    public Task getTask() {
        return task;
    }

    public TaskAction getTaskData() {
        return taskData;
    }

    protected TaskRecord(long id, Task task, TaskAction taskData) {
        super("task", id);

        this.task = task;
        this.taskData = taskData;
    }
}
