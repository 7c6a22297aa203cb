/*
 * Assignment action fixed to the assign type that keeps the new assignee. A null assignee reads as
 * cancelling the assignment. Otherwise the description names the member the task was given to.
 */
package com.ellerio.xiaokanban.c.activity.task;

import com.ellerio.xiaokanban.model.Member;

/**
 * 指派任务
 */
public class TaskAssignAction extends TaskAction {
    private Member assignee;

    public Member getAssignee() {
        return assignee;
    }

    protected TaskAssignAction( long time, Member changer, Member assignee) {
        super("assign",
                time,
                changer);
        this.assignee = assignee;

    }

    @Override
    public String describe() {
        String description;
        description = assignee == null ?
                actor.getDisplayName() + " 取消了指派" :
                actor.getDisplayName() + " 指派给 " + assignee.getDisplayName();
        return description;
    }
}
