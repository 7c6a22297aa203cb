/*
 * Archive action for a task. describe() uses the archive phrase when the type is exactly archive,
 * and the dearchive phrase for any other type.
 */
package com.ellerio.xiaokanban.c.activity.task;

import com.ellerio.xiaokanban.model.Member;

/**
 * 归档行为
 */
public class TaskArchiveAction extends TaskAction {
    protected TaskArchiveAction(String type, long time, Member changer) {
        super(type,
                time,
                changer);
    }

    @Override
    public String describe() {
        String description;
        description = type.equals("archive") ?
        actor.getDisplayName() + " 归档了任务" :
        actor.getDisplayName() + " 取消了归档任务";
        return description;
    }
}
