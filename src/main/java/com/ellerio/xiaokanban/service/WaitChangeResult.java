/*
 * Parsed mi_wait_change reply: the sync time, the new message count and the ids of changed groups,
 * plus the request that produced it.
 */
package com.ellerio.xiaokanban.service;

import java.util.Collections;
import java.util.List;

public class WaitChangeResult extends ApiResult {

    long syncTime;
    int messageCount;
    /**
     * Starts as an empty list, so callers can iterate it even when the reply has no group_list.
     */
    List<Long> groupIds = Collections.emptyList();

    final WaitChange request;

    @Override
    public String toString() {
        return "WaitChangeService.WaitChange.Result(mSyncTime=" + syncTime + ", mMessageCount=" + messageCount
                + ", mGroupIds=" + groupIds
                + ")";
    }

    public WaitChangeResult(WaitChange request) {
        this.request = request;
    }
}
