/*
 * Event for one task change, pairing a ChangeAction with the Task it concerns; both are fixed at
 * construction, and toString prints both.
 */
package com.ellerio.xiaokanban.event;

import com.ellerio.xiaokanban.model.Task;

/**
 * Topic数据表(单条)修改事件
 */

public class TopicChangeEvent {
    /**
     * 修改的动作
     */
    private ChangeAction action;

    /**
     * 变更的任务
     */
    private Task task;

    /**
     * Neither argument is checked, so null values are stored and printed as null.
     */
    public TopicChangeEvent(ChangeAction action, Task task) {
        this.action = action;
        this.task = task;
    }

    @Override
    public String toString() {
        return "TopicChangeEvent(" +
                "mAction=" + getAction() +
                ", mTask=" + getTask() +
                ")";
    }

    public ChangeAction getAction() {
        return action;
    }

    public Task getTask() {
        return task;
    }
}
