/*
 * Holds one wait reply: the new sync time, a message count and the changed group ids, which start
 * empty so iteration works when none arrive.
 */
package com.ellerio.xiaomiquan.service;

import java.util.Collections;
import java.util.List;

public class WaitChangeResult extends ServiceResult {

    final WaitChangeRequest owner;
    long syncTime;
    int messageCount;
    List<Long> groupIds = Collections.emptyList();

    @Override
    public String toString() {
        return "WaitChangeService.WaitChange.Result(mSyncTime=" + syncTime + ", mMessageCount=" + messageCount + ", mGroupIds=" + groupIds + ")";
    }

    public WaitChangeResult(WaitChangeRequest owner) {
        this.owner = owner;
    }
}
