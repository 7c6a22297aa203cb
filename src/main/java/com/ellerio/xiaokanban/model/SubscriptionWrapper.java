/*
 * Pairs a subscription with its task; only the task can be replaced after construction, and Lombok
 * derives equality from both fields.
 */
package com.ellerio.xiaokanban.model;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * 订阅包装类
 */
@Getter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class SubscriptionWrapper {
    private Subscription mSubscription;  // 订阅信息
    @Setter private Task mTask;          // 任务
}
