/*
 * Records which member subscribed and when, with equality and hash code based on both.
 */
package com.ellerio.xiaokanban.model;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

/**
 * 订阅
 */
@ToString
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class Subscription {

    @Getter
    private Member mSubscriber;
    @Getter
    private long mSubscribeTime;

    @Override
    public boolean equals(Object o) {
        return o instanceof Subscription && ((Subscription) o).getSubscriber().equals(mSubscriber)
                && ((Subscription) o).getSubscribeTime() == mSubscribeTime;
    }

    /**
     * Folds the 64-bit time into 32 bits by XORing its two halves, then mixes in the subscriber's
     * hash with factor 31. For example, a null subscriber and time 5 give 5.
     */
    @Override
    public int hashCode() {
        int result = mSubscriber != null ? mSubscriber.hashCode() : 0;
        result = 31 * result + (int) (mSubscribeTime ^ (mSubscribeTime >>> 32));
        return result;
    }

}
