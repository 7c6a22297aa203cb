/*
 * Result of copying a task; task stays null when the reply lacked one.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.model.Task;
import com.ellerio.xiaokanban.net.ResponseData;

public class CopyTaskResponse extends ResponseData {
    Task task;

    public Task getTask() {
        return task;
    }
}
