/*
 * Move or copy action that keeps the source and target groups of the task. describe() names only
 * the target group, with the copy phrase for copy_task and the move phrase for any other type.
 */
package com.ellerio.xiaokanban.c.activity.task;

import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Member;

/**
 *  移动或复制行为
 */
public class TaskMoveCopyAction extends TaskAction {
    /**
     * Package-private with no getter, unlike source, so code outside this package sees the target
     * only through describe().
     */
    Group target;
    Group source;

    public Group getSource() {
        return source;
    }

    protected TaskMoveCopyAction(String type, long time, Member changer, Group source,Group target) {
        super(type,
                time,
                changer);
        this.source=source;
        this.target=target;
    }

    @Override
    public String describe() {


        String description;
        description = type.equals("copy_task") ?
                actor.getDisplayName() + " 复制了任务到 " +target.getName():
                actor.getDisplayName() + " 移动了任务到 "+target.getName();
        return description;
    }
}
