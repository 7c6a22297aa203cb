/*
 * Builds a Subscription from a subscriber and a time.
 */
package com.ellerio.xiaokanban.model;

/**
 * 订阅构造器
 */
public class SubscriptionBuilder {

    private Member subscriber;
    private Long subscribeTime;

    public SubscriptionBuilder setSubscriber(Member subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    public SubscriptionBuilder setSubscribeTime(Long subscribeTime) {
        this.subscribeTime = subscribeTime;
        return this;
    }

    /**
     * Never returns null. A missing subscriber becomes Defaults.DEFAULT_OWNER and a missing time
     * becomes 0, and these defaults stay in the builder.
     */
    public Subscription build() {
        return isValid() ? new Subscription(subscriber, subscribeTime) : null;
    }

    private boolean isValid() {
        if (subscriber == null) {
            this.subscriber = Defaults.DEFAULT_OWNER;
        }
        if (subscribeTime == null) {
            this.subscribeTime = 0L;
        }

        return true;
    }

}
