/*
 * Result of task creation, holding the task read from the reply, or null if none was read.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.net.ResponseData;

public class CreateTaskResult extends ResponseData {
    Task task;

    public Task getTask() {
        return task;
    }
}
