/*
 * Checks the text that task and board actions give through describe(), and the cases where the
 * builders return null instead of an action. Ann is the actor in every case, so each expected
 * string starts with her name, and Bob and Cat are the other people an action can name.
 */
package com.ellerio.xiaokanban.c.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ellerio.xiaokanban.c.activity.group.GroupActionBuilder;
import com.ellerio.xiaokanban.c.activity.task.TaskActionBuilder;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.model.MemberBuilder;
import com.ellerio.xiaokanban.model.Reminder;
import com.ellerio.xiaokanban.model.ReminderBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ActionDescriptionTest {

    /**
     * ANN is the actor and, in some board cases, also the only member, which lets the board test
     * tell joining from inviting.
     */
    private static final Member ANN = member(1, "Ann");
    private static final Member BOB = member(2, "Bob");
    private static final Member CAT = member(3, "Cat");

    private static Member member(long id, String name) {
        return new MemberBuilder().setId(id).setName(name).setStatus(1L).build();
    }

    /**
     * Every reminder is sent by ANN, and only the receiver varies.
     */
    private static Reminder remind(Member receiver) {
        return new ReminderBuilder().setSender(ANN).setReceiver(receiver).build();
    }

    /**
     * Only the type and actor are set, so each case can add or clear the one part it is testing.
     */
    private static TaskActionBuilder task(String type) {
        TaskActionBuilder builder = new TaskActionBuilder();
        builder.setType(type);
        builder.setActor(ANN);
        return builder;
    }

    /**
     * The members are passed in the order given, and the first one is the person the description
     * names.
     */
    private static GroupActionBuilder group(String type, Member... members) {
        GroupActionBuilder builder = new GroupActionBuilder();
        builder.setType(type);
        builder.setActor(ANN);
        builder.setMembers(Arrays.asList(members));
        return builder;
    }

    @Test
    public void taskDynamicsNameTheFirstPersonAndCountTheRest() {
        TaskActionBuilder remind = task("remind");
        assertNull(remind.build());                 // no reminder list
        // The three reminders go to Bob first, so the text names Bob and counts all three, Ann
        // included, giving "等3人".
        remind.setReminders(Arrays.asList(remind(BOB), remind(CAT), remind(ANN)));
        assertEquals("Ann 提醒了Bob等3人", remind.build().describe());
        // An empty list reads as cancelling the reminder, while a list never set makes build
        // return null.
        remind.setReminders(Collections.<Reminder>emptyList());
        assertEquals("Ann 取消了提醒", remind.build().describe());

        // assign with no assignee set still builds, and it reads as cancelling the assignment.
        assertEquals("Ann 取消了指派", task("assign").build().describe());
        assertNull(task("move_task").build());      // source and target groups missing
        assertNull(task("rename").build());
        // Without an actor, build returns null even for a type that needs no other parts.
        TaskActionBuilder noActor = task("archive");
        noActor.setActor(null);
        assertNull(noActor.build());
    }

    @Test
    public void boardDynamicsTellJoiningFromInvitingAndLeavingFromRemoving() {
        // When the only member is the actor, add_member reads as joining and remove_member as
        // leaving. With two members the text names the first and counts both, as "等2位成员".
        assertEquals("Ann进入看板", group("add_member", ANN).build().describe());
        assertEquals("Ann邀请Bob进入看板", group("add_member", BOB).build().describe());
        assertEquals("Ann邀请Bob等2位成员进入看板", group("add_member", BOB, CAT).build().describe());
        assertEquals("Ann退出了看板", group("remove_member", ANN).build().describe());
        assertEquals("Ann移除了Bob", group("remove_member", BOB).build().describe());
        assertEquals("Ann将Bob等2位成员设置成管理员", group("set_to_admin", BOB, CAT).build().describe());
    }
}
