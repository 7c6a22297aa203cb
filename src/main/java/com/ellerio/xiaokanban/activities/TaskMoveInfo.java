/*
 * A plain holder that ties a task to an old id and a new id, both nullable Long values.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.model.Task;

class TaskMoveInfo {
    Long newId;
    Long oldId;
    Task task;

    public TaskMoveInfo(Long oldId, Task task, Long newId) {
        this.oldId = oldId;
        this.task = task;
        this.newId = newId;
    }
}
