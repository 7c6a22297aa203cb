/*
 * Handles the server's reply to a member invitation started from AddMemberActivity. The loading
 * dialog is closed first. On success, any returned members go into the shared member cache under
 * the activity's group, and the screen closes. On failure, a toast is shown and the result is
 * reported through AppLogger.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.InviteUserListener;
import com.ellerio.xiaokanban.net.request.InviteUserResponse;
import com.ellerio.xiaokanban.utils.AppLogger;
import com.ellerio.xiaokanban.utils.IdentifiableUtils;
import com.ellerio.xiaokanban.views.LoadingDialog;

import java.util.List;

class AddMemberCallback extends InviteUserListener {

    final AddMemberActivity activity;
    final LoadingDialog progressDialog;

    AddMemberCallback(AddMemberActivity activity, LoadingDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public boolean shouldDeliver() {
        // Replies that arrive once the activity is finishing are not delivered, so onResponse
        // never touches a closing screen's dialog or views.
        return !activity.isFinishing();
    }

    @Override
    public void onResponse(ApiResult result, InviteUserResponse response) {
        progressDialog.dismiss();
        if (result.isSucceed()) {
            List<Member> members = response.getMembers();
            // An empty or absent member list skips the cache write, but the activity still
            // finishes.
            if (!IdentifiableUtils.isEmpty(members)) {
                MemberCache.getInstance().addMembers(activity.group.getId(), members, true);
            }
            activity.finish();
        } else {
            activity.showToastRes(R.string.add_member_failed);
            AppLogger.reportEvent("AddMemberActivity", result.describe());
        }
    }
}
