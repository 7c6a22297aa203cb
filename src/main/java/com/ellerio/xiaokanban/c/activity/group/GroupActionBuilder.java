/*
 * Collects action fields through setters, then build() picks a GroupAction subclass from the type
 * string and checks the fields that subclass needs. Callers fill the setters first and call
 * build() last. A null result means the type was null or unknown, or a required field was missing.
 * Most of these failures are reported through AppLogger.
 */
package com.ellerio.xiaokanban.c.activity.group;

import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;

import java.util.List;

/**
 * 创建看板行为
 */
public class GroupActionBuilder {
    private String type;
    private long time;
    private Member actor;
    private List<Member> members;
    private Member owner;

    public void setType(String type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setActor(Member actor) {
        this.actor = actor;
    }

    public void setMembers(List<Member> members) {
        this.members = members;
    }

    public void setOwner(Member owner) {
        this.owner = owner;
    }

    public GroupAction build() {
        GroupAction groupAction = null;
        // A null type is rejected before the switch, because switching on a null String throws.
        if (type == null) {
            AppLogger.reportEvent("GroupAction", "create GroupAction failed, error: mChanger empty(null).");
            return null;
        }
        switch (type) {
            case "add_member":
            case "remove_member":
            case "set_to_admin":
            case "set_to_normal_member":
                // The four member-change types share one subclass. It needs an actor and members,
                // because its describe() reads the actor and members.get(0).
                if (actor == null || IdentifiableUtils.isEmpty(members)) {
                    AppLogger.reportEvent("GroupAction", "create ActionMemberChange failed, error: mActor empty, or mMembers empty.");
                    return null;
                }
                groupAction = new GroupMemberChangeAction(type, time, actor, members);
                break;
            case "create":
                if (actor == null) {
                    AppLogger.reportEvent("GroupAction", "create ActionCreate failed, error: mActor empty.");
                    return null;
                }
                groupAction = new GroupCreateAction(type, time, actor);
                break;
            // A null owner leaves groupAction null, and build() returns null without logging. The
            // type set earlier is not passed on, because GroupOwnerAction fixes it to
            // set_to_owner.
            case "set_to_owner":
                if (owner != null) {
                    groupAction = new GroupOwnerAction(time, owner);
                }
                break;
            // Unknown types are logged and leave groupAction null, so build() returns null.
            default:
                AppLogger.reportEvent("GroupAction", "unbeknown action:" + type);
        }
        return groupAction;
    }
}
