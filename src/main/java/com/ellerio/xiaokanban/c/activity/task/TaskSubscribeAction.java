/*
 * Subscribe action whose describe() returns the subscribe phrase for type subscribe and the
 * unsubscribe phrase for any other type.
 */
package com.ellerio.xiaokanban.c.activity.task;

import com.ellerio.xiaokanban.model.Member;

/**
 *收藏任务
 */
public class TaskSubscribeAction extends TaskAction {
    protected TaskSubscribeAction(String property, long time, Member changer) {
        super(property,
                time,
                changer);
    }

    @Override
    public String describe() {
        return type.equals("subscribe")?actor.getDisplayName() + " 收藏了任务":actor.getDisplayName() + " 取消收藏任务";
    }
}
