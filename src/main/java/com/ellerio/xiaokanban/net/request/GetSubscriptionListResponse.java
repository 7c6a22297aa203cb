/*
 * Subscription page result whose fields the request parser fills through Lombok-generated setters.
 * The subscription list starts empty, so a reply without data still yields a non-null list.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.model.SubscriptionWrapper;
import com.ellerio.xiaokanban.net.ResponseData;

import java.util.Collections;
import java.util.List;

import lombok.Setter;

public class GetSubscriptionListResponse extends ResponseData {

    /**
     * Stays zero unless the reply carries remain_count.
     */
    @Setter private long remainCount;

    /*
     * 订阅列表
     */
    @Setter private List<SubscriptionWrapper> subscriptions = Collections.emptyList();

    public long getRemainCount() {
        return remainCount;
    }

    public List<SubscriptionWrapper> getSubscriptions() {
        return subscriptions;
    }
}
