/*
 * Deadline action fixed to update_deadline that stores the new deadline as a long. It formats the
 * deadline through TimeUtils.formatDateTime only when describe() is called.
 */
package com.ellerio.xiaokanban.c.activity.task;

import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.utils.TimeUtils;

/**
 * 截止时间
 */
public class TaskDeadlineAction extends TaskAction {
    private long deadline;

    protected TaskDeadlineAction(long time, Member changer, long deadline) {
        super("update_deadline",
                time,
                changer);
        this.deadline=deadline;

    }

    @Override
    public String describe() {
        return actor.getDisplayName() + " 设置截止时间为 "+ TimeUtils.formatDateTime(deadline);
    }
}
