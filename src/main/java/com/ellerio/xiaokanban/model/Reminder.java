/*
 * Records who sent a reminder to whom and when; Lombok generates a package-private constructor for
 * all three fields.
 */
package com.ellerio.xiaokanban.model;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

/**
 * 提醒记录类
 */
@ToString
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class Reminder {

    @Getter
    private Member mSender;

    @Getter
    private Member mReceiver;

    @Getter
    private long mSendTime;

    /**
     * Two reminders are equal when the other object is a Reminder whose sender and receiver are
     * equal by Member.equals and whose send time matches.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Reminder && ((Reminder) o).getSender().equals(mSender)
                && ((Reminder) o).getReceiver().equals(mReceiver) && ((Reminder) o).getSendTime() == mSendTime;
    }

}
