/*
 * Worker loop behind WaitChangeService. Each round issues a WaitChange with the last sync time. On
 * a usable reply it stores the new sync time, adds new messages to the counter, then fetches each
 * changed group with GetGroupChangeList starting from that group's cached update time. It applies
 * members and group to the caches, posting EventBus events. Failed or unfinished replies sleep 30
 * seconds before retrying, and cancel aborts whichever request is in flight.
 */
package com.ellerio.xiaokanban.service;

import com.ellerio.xiaokanban.AccountManager;
import com.ellerio.xiaokanban.cache.CountNotifier;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.event.ChangeAction;
import com.ellerio.xiaokanban.event.GroupChangeEvent;
import com.ellerio.xiaokanban.event.MemberTableChangeEvent;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;
import com.ellerio.xiaokanban.utils.PushUtil;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Long-polls mi_wait_change and, for each changed group, fetches and applies its group and member
 * changes until running is cleared or the thread is cancelled.
 */
class WaitChangeThread extends Thread {

    final WaitChangeService service;

    /**
     * Kept in fields so that cancel, called on the service's thread, can reach whichever request
     * is in flight.
     */
    private WaitChange waitRequest;
    private GetGroupChangeList groupChangeRequest;

    /** Set by cancel, so this thread ends even when a new start has set running again. */
    private volatile boolean cancelled;

    /** Sync time of current user. */
    private long syncTime = AccountManager.getInstance().getSyncTime();

    WaitChangeThread(WaitChangeService service) {
        this.service = service;
    }


    @Override
    public void run() {
        while (WaitChangeService.running && !cancelled) {
            waitRequest = new WaitChange(syncTime);
            WaitChangeResult waitResult = (WaitChangeResult) waitRequest.execute();

            // Re-checked after the blocking call, since stop or cancel may have happened while it
            // waited.
            if (!WaitChangeService.running || cancelled) return;

            // isRunning stays true until the result's stopped flag is set, so both an error and an
            // unfinished request count as no answer and lead to a 30 second pause.
            if (waitResult.isFailed() || waitResult.isRunning()) {
                //pause
                pause();
                continue;
            }

            //newest sync time
            updateSyncTime(waitResult.syncTime);
            // A message count of zero changes nothing.
            updateMessageCount(waitResult.messageCount);

            for (Long groupId : waitResult.groupIds) {
                // A group missing from the cache is fetched from a begin time of 0.
                long beginTime = 0;
                Group group = GroupManager.getInstance().getGroup(groupId);
                if (group != null) {
                    beginTime = group.getUpdateTime();
                }

                groupChangeRequest = new GetGroupChangeList(groupId, beginTime);
                GetGroupChangeListResult result = (GetGroupChangeListResult) groupChangeRequest.execute();
                // Breaks out of the group loop; the outer while condition then ends the thread.
                if (!WaitChangeService.running || cancelled) break;

                // An unfinished group fetch waits 30 s and moves on. That group is fetched again
                // only if a later wait reply lists it.
                if (result.isRunning()) {
                    pause();
                    continue;
                }

                //new member list
                if (!IdentifiableUtils.isEmpty(result.members)) {
                    // Members are applied before the group, so a group with status 2 ends with its
                    // members cleared by applyGroup even after this update.
                    applyMembers(groupId, result.memberType, result.members);
                    EventBus.getDefault().post(new MemberTableChangeEvent(ChangeAction.MODIFY, groupId, result.members));
                }

                if (result.group != null) {
                    applyGroup(result.group);
                }
            }
        }
    }


    /** Cancel the service thread and its all in-process 'wait_change' request immediately. */
    public void cancel() {
        // The interrupt ends a pause early, and the loop then re-checks running and cancelled.
        cancelled = true;
        interrupt();
        // Each request is null before its first use; otherwise the latest one is cancelled, even
        // if it already finished.
        if (waitRequest != null) {
            waitRequest.cancel();
        }

        if (groupChangeRequest != null) {
            groupChangeRequest.cancel();
        }
    }


    private void pause() {
        try {
            // The 30 s back-off; an interrupt from cancel ends it early, and the swallowed
            // exception returns control to the loop's flag checks.
            sleep(30 * 1000);
        } catch (InterruptedException ignored) {
        }
    }


    private void updateSyncTime(long syncTime) {
        this.syncTime = syncTime;
        // Persisted because a new thread starts from the stored sync time, so it resumes from this
        // point.
        AccountManager.getInstance().setSyncTime(syncTime);
    }


    private void updateMessageCount(int messageCount) {
        if (messageCount != 0) {
            CountNotifier.getInstance().addCount(messageCount, true);
        }
    }

    private void applyMembers(long groupId, int type, List<Member> newMembers) {
        // Type 2 replaces the group's cached members with the full list. Type 1 applies each
        // member: status 2 removes it, and any other status inserts or updates it. Other types
        // leave the cache untouched.
        if (2 == type) {
            //full member list
            MemberCache.getInstance().clearGroup(groupId);
            MemberCache.getInstance().addMembers(groupId, newMembers, true);
        } else if (1 == type) {
            //member change list
            for (Member m : newMembers) {
                if (2L == m.getStatus()) {
                    //remove
                    MemberCache.getInstance().removeMember(groupId, m.getId(), true);

                } else {
                    MemberCache.getInstance().putMember(groupId, m, true);
                }
            }
        }
    }


    private void applyGroup(Group group) {
        // Status 2 drops the group's members and the group, posts REMOVE and deletes its push tag.
        // Otherwise an unknown group is added with ADD and a push tag, and a known one is replaced
        // with MODIFY.
        if (2L == group.getStatus()) {
            MemberCache.getInstance().clearGroup(group.getId());
            GroupManager.getInstance().removeGroup(group.getId(), true);
            EventBus.getDefault().post(new GroupChangeEvent(ChangeAction.REMOVE, group));
            PushUtil.deleteGroupTag(service, group.getId());
        } else {
            // The lookup must happen before putGroup; checking afterwards would always find the
            // group and report MODIFY.
            if (GroupManager.getInstance().getGroup(group.getId()) == null) {
                GroupManager.getInstance().putGroup(group, true);
                EventBus.getDefault().post(new GroupChangeEvent(ChangeAction.ADD, group));
                PushUtil.setGroupTag(service, group.getId());
            } else {
                GroupManager.getInstance().putGroup(group, true);
                EventBus.getDefault().post(new GroupChangeEvent(ChangeAction.MODIFY, group));
            }
        }
    }
}
