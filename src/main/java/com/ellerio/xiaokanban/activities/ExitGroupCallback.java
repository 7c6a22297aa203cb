/*
 * Handles the reply to leaving a group. On success it marks the group removed in GroupManager,
 * drops its cached members, posts a removal event on the default EventBus and refreshes the group
 * list. On failure it only shows a toast.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.event.ChangeAction;
import com.ellerio.xiaokanban.event.GroupChangeEvent;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.net.ApiResult;
import com.ellerio.xiaokanban.net.request.RemoveMemberListener;
import com.ellerio.xiaokanban.net.request.RemoveMemberResponse;
import com.ellerio.xiaokanban.views.LoadingDialog;

import de.greenrobot.event.EventBus;

class ExitGroupCallback extends RemoveMemberListener {
    final MyGroupsActivity activity;
    final LoadingDialog dialog;
    final long groupId;

    ExitGroupCallback(MyGroupsActivity activity, LoadingDialog dialog, long groupId) {
        this.activity = activity;
        this.dialog = dialog;
        this.groupId = groupId;
    }

    @Override
    public boolean shouldDeliver() {
        return !activity.isFinishing();
    }

    @Override
    public void onResponse(ApiResult result, RemoveMemberResponse removeMemberResponse) {
        // The loading dialog is closed first, so it goes away whether or not the request
        // succeeded.
        dialog.dismiss();

        if (!result.isSucceed()) {
            activity.showToastRes(R.string.exit_group_failed_notify);
        } else {
            // The group is read before it is flagged removed, so the event carries the entry as it
            // was found.
            Group exitGroup = GroupManager.getInstance().getGroup(groupId);
            GroupManager.getInstance().setGroupRemoved(groupId, true);
            MemberCache.getInstance().clearGroup(groupId);
            EventBus.getDefault().post(new GroupChangeEvent(ChangeAction.REMOVE, exitGroup));
            activity.refreshGroups();
        }
    }
}
