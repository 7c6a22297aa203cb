/*
 * Member-change action for a board that stores the acting member and the affected members.
 * describe() first maps the type string to an integer kind. It then picks its wording by whether
 * one or several members were affected. For additions and removals, the wording also depends on
 * whether the single member is the actor.
 */
package com.ellerio.xiaokanban.c.activity.group;

import com.ellerio.xiaokanban.model.Member;

import java.util.List;

/**
 * 看板成员权限变更
 */

public class GroupMemberChangeAction extends GroupAction {
    private List<Member> members;
    protected Member actor;

    public List<Member> getMembers() {
        return members;
    }

    public Member getActor() {
        return actor;
    }

    protected GroupMemberChangeAction(String type, long time, Member actor, List<Member> members) {
        super(type, time);
        this.members = members;
        this.actor = actor;
    }

    @Override
    public String describe() {
        String description = "";
        int count = members.size();
        // Only the first member is named and the rest are summarized by count, so an empty list
        // makes get(0) throw.
        Member member = members.get(0);
        final int ADD = 0;
        final int REMOVE = 1;
        final int TO_ADMIN = 2;
        final int TO_MEMBER = 3;
        // An unrecognized type leaves kind at -1, which matches no case below, so the description
        // stays empty.
        int kind = -1;
        switch (type) {
            case "add_member":
                kind = ADD;
                break;
            case "remove_member":
                kind = REMOVE;
                break;
            case "set_to_admin":
                kind = TO_ADMIN;
                break;
            case "set_to_normal_member":
                kind = TO_MEMBER;
                break;
        }
        switch (kind) {
            case ADD:
                // Example: actor A adding only A reads as A entering the board. A adding B, C and
                // D reads as A inviting B and 3 members, because count includes B.
                description = count == 1 ?
                        actor.getId() == member.getId() ?
                                actor.getDisplayName() + "进入看板" :
                                actor.getDisplayName() + "邀请" + member.getDisplayName() + "进入看板" :
                        actor.getDisplayName() + "邀请" + member.getDisplayName() + "等" + count + "位成员进入看板";
                break;
            case REMOVE:
                // Same shape as adding: a single member with the actor's id reads as leaving the
                // board, otherwise as removal by the actor.
                description = count == 1 ?
                        actor.getId() == member.getId() ?
                                actor.getDisplayName() + "退出了看板" :
                                actor.getDisplayName() + "移除了" + member.getDisplayName() :
                        actor.getDisplayName() + "移除了" + member.getDisplayName() + "等" + count + "位成员";
                break;
            case TO_ADMIN:
                StringBuilder stringBuilderAdmin = new StringBuilder();
                stringBuilderAdmin.append(actor.getDisplayName())
                        .append("将")
                        .append(member.getDisplayName());
                // The count suffix is inserted only for several members and goes before the role
                // phrase. For example, three members give the first name, then 等3位成员, then the
                // admin phrase.
                if (count > 1) stringBuilderAdmin.append("等").append(count).append("位成员");
                stringBuilderAdmin.append("设置成管理员");
                description = stringBuilderAdmin.toString();
                break;
            case TO_MEMBER:
                StringBuilder stringBuilderMember = new StringBuilder();
                stringBuilderMember.append(actor.getDisplayName())
                        .append("取消")
                        .append(member.getDisplayName());
                if (count > 1) stringBuilderMember.append("等").append(count).append("位成员");
                stringBuilderMember.append("管理员权限");
                description = stringBuilderMember.toString();
                break;
        }
        return description;
    }
}
