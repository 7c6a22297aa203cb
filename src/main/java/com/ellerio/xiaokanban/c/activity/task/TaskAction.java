/*
 * Abstract parent for task actions that adds the acting member to type and time. Every task
 * subclass starts its description with this actor's display name.
 */
package com.ellerio.xiaokanban.c.activity.task;

import com.ellerio.xiaokanban.c.activity.Activity2;
import com.ellerio.xiaokanban.model.Member;

/**
 * 描述任务行为
 */
public abstract class TaskAction extends Activity2 {
    protected Member actor;

    public Member getActor() {
        return actor;
    }

    protected TaskAction(String type, long time, Member changer) {
        super(type, time);
        actor = changer;

    }

}
