/*
 * Holds one subscriber and the time of subscribing. Equality needs a subscriber that is equal
 * through GroupMember.equals and the same time.
 */
package com.ellerio.xiaomiquan.model;

public class Subscription {

    private GroupMember subscriber;

    private long subscribeTime;

    @Override
    public String toString() {
        return "Subscription(mSubscriber=" + getSubscriber() + ", mSubscribeTime=" + getSubscribeTime() + ")";
    }

    /* package */Subscription(GroupMember subscriber, long subscribeTime) {
        this.subscriber = subscriber;
        this.subscribeTime = subscribeTime;
    }

    public GroupMember getSubscriber() {
        return subscriber;
    }

    public long getSubscribeTime() {
        return subscribeTime;
    }

    @Override
    public boolean equals(Object obj) {
        // The other subscription's subscriber must be non-null; SubscriptionBuilder always
        // supplies one.
        return (obj instanceof Subscription)
                && ((Subscription) obj).getSubscriber().equals(subscriber)
                && ((Subscription) obj).getSubscribeTime() == subscribeTime;
    }
}
