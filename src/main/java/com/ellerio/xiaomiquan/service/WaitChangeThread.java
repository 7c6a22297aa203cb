/*
 * Runs the polling loop behind WaitChangeService. Each pass sends a WaitChangeRequest with the
 * last sync time and stores the new sync time and message count. It then requests the change list
 * of each reported group and applies it to ItemStore and GroupCache, posting GroupChangeEvents and
 * updating push tags. The loop ends when the service's running flag is cleared or cancelWaiting is
 * called. Both are rechecked after each blocking request, so a reply that arrives after stopping
 * is dropped.
 */
package com.ellerio.xiaomiquan.service;

import com.ellerio.xiaomiquan.CurrentUser;
import com.ellerio.xiaomiquan.store.ByteCounter;
import com.ellerio.xiaomiquan.store.GroupCache;
import com.ellerio.xiaomiquan.store.ItemStore;
import com.ellerio.xiaomiquan.event.GroupChangeAction;
import com.ellerio.xiaomiquan.event.GroupChangeEvent;
import com.ellerio.xiaomiquan.model.Group;
import com.ellerio.xiaomiquan.model.GroupMember;
import com.ellerio.xiaomiquan.utils.CollectionUtils;
import com.ellerio.xiaomiquan.utils.PushHelper;

import java.util.List;

/**
 * Thread implementation of {@link com.ellerio.xiaomiquan.service.WaitChangeService}
 */
class WaitChangeThread extends Thread {

    final WaitChangeService service;
    /**
     * Starts from CurrentUser's getUserId value and is replaced by saveSyncTime after each valid
     * wait reply.
     */
    private long syncTime = CurrentUser.getInstance().getUserId();
    private WaitChangeRequest waitRequest;
    private GetGroupChangeListRequest groupRequest;
    /** Set by cancelWaiting, so this thread ends even when a new start has set running again. */
    private volatile boolean cancelled;

    /* package */ WaitChangeThread(WaitChangeService service) {

        this.service = service;
    }

    @Override
    public void run() {
        WaitChangeResult waitResult;
        while (WaitChangeService.running && !cancelled) {
            waitRequest = new WaitChangeRequest(syncTime);
            waitResult = waitRequest.execute();
            if (!WaitChangeService.running || cancelled)
                return;

            // A timed-out or invalid wait sleeps 30 seconds, then waits again with the same sync
            // time.
            if (waitResult.isTimedOut() || waitResult.isInvalid()) {
                sleepBeforeRetry();
                continue;
            }

            saveSyncTime(waitResult.syncTime);
            updateMessageCount(waitResult.messageCount);
            long beginTime;
            for (long groupId : waitResult.groupIds) {
                // A group missing from GroupCache is requested from time 0.
                beginTime = 0L;
                Group group = GroupCache.getInstance().getGroup(groupId);
                if (group != null)
                    beginTime = group.getUpdateTime();

                groupRequest = new GetGroupChangeListRequest(groupId, beginTime);
                GroupChangeListResult changeResult = groupRequest.execute();
                if (!WaitChangeService.running || cancelled)
                    return;

                // On failure the thread sleeps and then moves on to the next group id; the failed
                // group is not requested again in this pass.
                if (changeResult.isInvalid()) {
                    sleepBeforeRetry();
                    continue;
                }

                if (!CollectionUtils.isNullOrEmpty(changeResult.members)) {
                    applyMemberChanges(groupId, changeResult.membersType, changeResult.members);
                }
                if (changeResult.group != null) {
                    applyGroupChange(changeResult.group);
                }
            }
        }
    }

    /**
     * Called from the service's onDestroy. The interrupt wakes a retry sleep, cancel is called on
     * both stored requests, and run returns once it sees cancelled.
     */
    public void cancelWaiting() {
        cancelled = true;
        interrupt();
        if (waitRequest != null)
            waitRequest.cancel();
        if (groupRequest != null)
            groupRequest.cancel();
    }

    private void sleepBeforeRetry() {
        try {
            // Interruption ends the sleep early, and the caller's loop then rechecks running and
            // cancelled.
            sleep(30000L);
        } catch (InterruptedException e) {
        }
    }

    private void saveSyncTime(long v) {
        syncTime = v;
        // Also stored through setUserId on CurrentUser, so a later WaitChangeThread starts from
        // this value.
        CurrentUser.getInstance().setUserId(v);
    }

    private void updateMessageCount(int n) {
        if (n != 0) {
            ByteCounter.getInstance().addBytes(n, true);
        }
    }

    private void applyMemberChanges(long groupId, int type, List<GroupMember> data) {
        // Type 2 replaces the group's whole member set. Type 1 applies members one at a time,
        // removing those with role 2 and storing the rest. Other types change nothing.
        if (2 == type) {
            ItemStore.getInstance().clearGroup(groupId);
            ItemStore.getInstance().putItems(groupId, data, true);
        } else if (1 == type) {
            for (GroupMember member : data) {
                if (2L == member.getRole()) {
                    ItemStore.getInstance().removeItem(groupId, member.getId(), true);
                } else {
                    ItemStore.getInstance().putItem(groupId, member, true);
                }
            }
        }
    }

    private void applyGroupChange(Group group) {
        // Status 2 removes the group, its members and its push tag. Otherwise, a group not yet
        // cached is added with a push tag, and a cached one is overwritten and reported as
        // modified.
        if (2L == group.getStatus()) {
            ItemStore.getInstance().clearGroup(group.getId());
            GroupCache.getInstance().removeGroup(group.getId(), true);
            de.greenrobot.event.EventBus.getDefault().post(new GroupChangeEvent(GroupChangeAction.REMOVE, group));
            PushHelper.deleteGroupTag(service, group.getId());
        } else {
            if (GroupCache.getInstance().getGroup(group.getId()) == null) {
                GroupCache.getInstance().putGroup(group, true);
                de.greenrobot.event.EventBus.getDefault().post(new GroupChangeEvent(GroupChangeAction.ADD, group));
                PushHelper.setGroupTag(service, group.getId());
            } else {
                GroupCache.getInstance().putGroup(group, true);
                de.greenrobot.event.EventBus.getDefault().post(new GroupChangeEvent(GroupChangeAction.MODIFY, group));
            }
        }
    }
}
