/*
 * Board creation action that keeps the acting member and describes the event with that member's
 * display name.
 */
package com.ellerio.xiaokanban.c.activity.group;

import com.ellerio.xiaokanban.model.Member;

/**
 * 创建看板
 */

public class GroupCreateAction extends GroupAction {
    protected Member actor;

    public Member getActor() {
        return actor;
    }

    protected GroupCreateAction(String type, long time, Member changer) {
        super(type, time);
        actor = changer;


    }

    @Override
    public String describe() {
        // actor must be non-null here; GroupActionBuilder checks this before constructing.
        return actor.getDisplayName() + "创建了看板";
    }
}
