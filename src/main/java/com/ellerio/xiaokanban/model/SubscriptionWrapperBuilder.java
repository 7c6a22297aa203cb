/*
 * Builds a SubscriptionWrapper only when both a subscription and a task are set.
 */
package com.ellerio.xiaokanban.model;

/**
 * 订阅包装类的构造器
 */
public class SubscriptionWrapperBuilder {

    private Subscription subscription;
    private Task task;

    public SubscriptionWrapperBuilder setSubscription(Subscription subscription) {
        this.subscription = subscription;
        return this;
    }

    public SubscriptionWrapperBuilder setTask(Task task) {
        this.task = task;
        return this;
    }

    /**
     * Returns null if either value is missing and fills in no defaults, so callers must check the
     * result.
     */
    public SubscriptionWrapper build() {
        return !isValid() ? null : new SubscriptionWrapper(subscription, task);
    }

    private boolean isValid() {
        return subscription != null && task != null;
    }

}
