/*
 * Carries the created task back to the caller; TopicCreateCallback sets the field directly.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.model.Task;

public class TopicCreateResult {
    Task task;

    TopicCreateResult() {
    }

    public Task getTask() {
        return this.task;
    }
}
