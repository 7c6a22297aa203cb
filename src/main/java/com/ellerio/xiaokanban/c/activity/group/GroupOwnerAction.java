/*
 * Owner-change action whose type is always set_to_owner. Its actor field holds the promoted
 * member, and describe() names that member as the new owner.
 */
package com.ellerio.xiaokanban.c.activity.group;

import com.ellerio.xiaokanban.model.Member;

/**
 * 看板主变更
 */

public class GroupOwnerAction extends GroupAction {
    private Member actor;

    public Member getActor() {
        return actor;
    }

    protected GroupOwnerAction(long time, Member newAdmin) {
        super("set_to_owner", time);
        actor = newAdmin;
    }

    @Override
    public String describe() {
        return actor.getDisplayName() + "已被提升为板主";
    }
}
