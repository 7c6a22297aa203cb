/*
 * Handles the reply to removing one member from the group shown by MembersActivity. A failure
 * shows a toast and logs the result. Success shows a toast, removes the member from MemberCache
 * and refreshes the list.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.RemoveMemberListener;
import com.ellerio.xiaokanban.net.request.RemoveMemberResponse;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.views.LoadingDialog;

class MembersActivityRemoveCallback extends RemoveMemberListener {
    final MembersActivity activity;
    final LoadingDialog dialog;
    final Member member;

    MembersActivityRemoveCallback(MembersActivity membersActivity, LoadingDialog loadingDialog, Member member) {
        this.activity = membersActivity;
        this.dialog = loadingDialog;
        this.member = member;
    }

    public boolean shouldDeliver() {
        return !this.activity.isFinishing();
    }

    public void onResponse(ApiResult apiResult, RemoveMemberResponse removeMemberResponse) {
        // The dialog is dismissed before branching, so it closes on every delivered reply, failed
        // or successful.
        this.dialog.dismiss();
        if (apiResult.isFailed()) {
            this.activity.showToastRes(R.string.remove_member_failed);
            AppLogger.logDebug("MembersActivity", apiResult.describe());
            return;
        }
        this.activity.showToastRes(R.string.remove_member_success);
        // The local cache is changed only after the server reports success, and refreshMembers runs
        // after that.
        MemberCache.getInstance().removeMember(this.activity.group.getId(), this.member.getId(), true);
        this.activity.refreshMembers();
    }
}
