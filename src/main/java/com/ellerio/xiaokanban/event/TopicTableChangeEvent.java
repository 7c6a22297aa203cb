/*
 * Event for a change to the whole task table, holding a ChangeAction and a task list exactly as
 * given to its constructor.
 */
package com.ellerio.xiaokanban.event;

import com.ellerio.xiaokanban.model.Task;

import java.util.List;

/**
 * Topic数据表修改事件
 */

public class TopicTableChangeEvent {
    /**
     * 修改的动作
     */
    private ChangeAction action;

    /**
     * 任务列表
     */
    private List<Task> tasks;


    public TopicTableChangeEvent(ChangeAction action, List<Task> tasks) {
        this.action = action;
        this.tasks = tasks;
    }
}
