/*
 * Builds a Reminder from a sender, a receiver and a send time.
 */
package com.ellerio.xiaokanban.model;

/**
 * 任务提醒构造器
 */
public class ReminderBuilder {

    private Member sender;
    private Member receiver;
    private Long sendTime;

    public ReminderBuilder setSender(Member sender) {
        this.sender = sender;
        return this;
    }

    public ReminderBuilder setReceiver(Member receiver) {
        this.receiver = receiver;
        return this;
    }

    public ReminderBuilder setSendTime(Long sendTime) {
        this.sendTime = sendTime;
        return this;
    }

    /**
     * Never returns null, because isValid always passes. A missing sender or receiver becomes
     * Defaults.DEFAULT_OWNER and a missing send time becomes 0, so an empty builder yields a
     * reminder from and to the default owner at time 0.
     */
    public Reminder build() {
        return isValid() ? new Reminder(sender, receiver, sendTime) : null;
    }

    private boolean isValid() {
        if (sender == null) {
            this.sender = Defaults.DEFAULT_OWNER;
        }
        if (receiver == null) {
            this.receiver = Defaults.DEFAULT_OWNER;
        }
        if (sendTime == null) {
            this.sendTime = 0L;
        }

        return true;
    }

}
