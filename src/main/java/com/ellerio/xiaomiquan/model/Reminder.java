/*
 * Holds one reminder from a sender to a receiver at a send time. Equality needs the same send time
 * and members that compare equal through GroupMember.equals.
 */
package com.ellerio.xiaomiquan.model;

public class Reminder {

    private GroupMember sender;

    private GroupMember receiver;

    private long sendTime;

    @Override
    public String toString() {
        return "Reminder(mSender=" + getSender() + ", mReceiver=" + getReceiver() + ", mSendTime="
                + getSendTime() + ")";
    }

    /* package */Reminder(GroupMember mSender, GroupMember mReceiver, long mSendTime) {
        this.sender = mSender;
        this.receiver = mReceiver;
        this.sendTime = mSendTime;
    }

    public GroupMember getSender() {
        return sender;
    }

    public GroupMember getReceiver() {
        return receiver;
    }

    public long getSendTime() {
        return sendTime;
    }

    @Override
    public boolean equals(Object obj) {
        // getSender().equals is called on the other reminder, so its sender must be non-null;
        // ReminderBuilder always supplies one.
        return (obj instanceof Reminder)
                && ((Reminder) obj).getSender().equals(sender)
                && ((Reminder) obj).getReceiver().equals(receiver)
                && ((Reminder) obj).getSendTime() == sendTime;
    }
}
