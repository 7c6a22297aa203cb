/*
 * Task creation or deletion action. describe() returns the create phrase for type create_task and
 * the delete phrase for any other type, such as delete_task.
 */
package com.ellerio.xiaokanban.c.activity.task;

import com.ellerio.xiaokanban.model.Member;

/**
 * 创建任务
 */

public class TaskCreateAction extends TaskAction {
    protected TaskCreateAction(String type, long time, Member changer) {
        super(type,
                time,
                changer);
    }

    @Override
    public String describe() {
        String description;
        description=type.equals("create_task")?actor.getDisplayName() + " 创建了任务":actor.getDisplayName() + " 删除了任务";
        return description;
    }
}
