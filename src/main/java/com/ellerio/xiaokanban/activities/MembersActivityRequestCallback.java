/*
 * Handles the member list request for MembersActivity. A successful, non-empty reply is stored in
 * MemberCache under the shown group's id and the screen refreshes. Replies that arrive after the
 * activity starts finishing are flagged by shouldDeliver.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.GetMembersListener;
import com.ellerio.xiaokanban.net.request.GetMembersResponse;
import com.ellerio.xiaokanban.utils.AppLogger;

class MembersActivityRequestCallback extends GetMembersListener {
    final MembersActivity activity;

    MembersActivityRequestCallback(MembersActivity membersActivity) {
        this.activity = membersActivity;
    }

    public boolean shouldDeliver() {
        return !this.activity.isFinishing();
    }

    public void onResponse(ApiResult apiResult, GetMembersResponse getMembersResponse) {
        // A failed call and an empty list are treated the same: only an event is reported, so the
        // cache and the shown members keep their previous contents instead of being emptied.
        if (apiResult.isFailed() || getMembersResponse.getMemberList().isEmpty()) {
            AppLogger.reportEvent("MembersActivity", apiResult.describe());
        } else {
            MemberCache.getInstance().putMembers(this.activity.group.getId(), getMembersResponse.getMemberList(), false);
            this.activity.refreshMembers();
        }
    }
}
