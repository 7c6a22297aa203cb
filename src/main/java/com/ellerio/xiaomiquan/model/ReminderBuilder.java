/*
 * Builds a Reminder from an optional sender, receiver and send time; validate never rejects, so
 * build never returns null.
 */
package com.ellerio.xiaomiquan.model;

public class ReminderBuilder {

    private GroupMember sender;

    private GroupMember receiver;

    private Long sendTime;

    public ReminderBuilder setSender(GroupMember mSender) {
        this.sender = mSender;
        return this;
    }

    public ReminderBuilder setReceiver(GroupMember mReceiver) {
        this.receiver = mReceiver;
        return this;
    }

    public ReminderBuilder setSendTime(Long mSendTime) {
        this.sendTime = mSendTime;
        return this;
    }

    public Reminder build() {
        if (validate()) {
            return new Reminder(sender, receiver, sendTime);
        } else {
            return null;
        }
    }

    /**
     * Missing members become Defaults.defaultMember and a missing send time becomes 0; for
     * example, setting only a sender gives the receiver defaultMember and a send time of 0.
     */
    private boolean validate() {
        if (sender == null) {
            sender = Defaults.defaultMember;
        }
        if (receiver == null) {
            receiver = Defaults.defaultMember;
        }
        if (sendTime == null) {
            sendTime = 0L;
        }
        return true;
    }
}
