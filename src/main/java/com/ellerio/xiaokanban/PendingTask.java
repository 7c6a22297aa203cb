package com.ellerio.xiaokanban;

/**
 * A task to open once the main screen is ready (pending type 1).
 */
public class PendingTask {
    public final long taskId;

    PendingTask(long taskId) {
        this.taskId = taskId;
    }
}
