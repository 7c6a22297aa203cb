/*
 * Handles the reply to leaving the group shown by MembersActivity. On failure it shows a toast,
 * logs the result and hides the title progress indicator, leaving the activity open. On success it
 * marks the group exited, clears the group's cached members, posts a REMOVE GroupChangeEvent,
 * deletes the group's push tag, hides progress and finishes the activity.
 */
package com.ellerio.xiaokanban.activities;

import de.greenrobot.event.EventBus;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.event.ChangeAction;
import com.ellerio.xiaokanban.event.GroupChangeEvent;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.RemoveMemberListener;
import com.ellerio.xiaokanban.net.request.RemoveMemberResponse;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.PushUtil;

class MembersActivityExitCallback extends RemoveMemberListener {
    final MembersActivity activity;

    MembersActivityExitCallback(MembersActivity membersActivity) {
        this.activity = membersActivity;
    }

    public boolean shouldDeliver() {
        return !this.activity.isFinishing();
    }

    public void onResponse(ApiResult apiResult, RemoveMemberResponse removeMemberResponse) {
        if (apiResult.isFailed()) {
            this.activity.showToastRes(R.string.exit_group_failed_notify);
            AppLogger.logDebug("MembersActivity", apiResult.describe());
            hideProgress();
            return;
        }
        // All cleanup reads activity.group and runs before finish(), so the cache, event listeners
        // and push tags agree before the screen closes.
        GroupManager.getInstance().markExited(this.activity.group.getId(), true);
        MemberCache.getInstance().clearGroup(this.activity.group.getId());
        EventBus.getDefault().post(new GroupChangeEvent(ChangeAction.REMOVE, this.activity.group));
        PushUtil.deleteGroupTag(this.activity, this.activity.group.getId());
        hideProgress();
        this.activity.finish();
    }

    /**
     * Both result paths call this, so the indeterminate progress indicator does not stay visible
     * after a delivered reply.
     */
    private void hideProgress() {
        this.activity.setProgressBarIndeterminateVisibility(false);
    }
}
