/*
 * Builds a Subscription; validate always passes, so build never returns null.
 */
package com.ellerio.xiaomiquan.model;

public class SubscriptionBuilder {

    private GroupMember subscriber;

    private Long subscribeTime;

    public SubscriptionBuilder setSubscriber(GroupMember mSubscriber) {
        this.subscriber = mSubscriber;
        return this;
    }

    public SubscriptionBuilder setSubscribeTime(Long mSubscribeTime) {
        this.subscribeTime = mSubscribeTime;
        return this;
    }

    public Subscription build() {
        if (validate()) {
            return new Subscription(subscriber, subscribeTime);
        } else {
            return null;
        }
    }

    /**
     * A missing subscriber becomes Defaults.defaultMember and a missing time becomes 0, and both
     * are written back into the builder.
     */
    private boolean validate() {
        if (subscriber == null) {
            subscriber = Defaults.defaultMember;
        }
        if (subscribeTime == null) {
            subscribeTime = 0L;
        }

        return true;
    }
}
