/*
 * Handles the outcome of creating a group. On success it caches the new group and its owner, opens
 * the group screen, announces the addition on EventBus and closes the creation screen. On failure
 * it shows a long toast and leaves the screen open.
 */
package com.ellerio.xiaokanban.activities;

import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.net.ApiResultCode;
import com.ellerio.xiaokanban.helper.CreateGroupCallback;
import com.ellerio.xiaokanban.cache.GroupManager;
import com.ellerio.xiaokanban.cache.MemberCache;
import com.ellerio.xiaokanban.event.ChangeAction;
import com.ellerio.xiaokanban.event.GroupChangeEvent;
import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.views.LoadingDialog;

class CreateGroupResultCallback implements CreateGroupCallback {
    final CreateGroupActivity activity;
    final LoadingDialog progressDialog;
    CreateGroupResultCallback(CreateGroupActivity activity, LoadingDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResult(Boolean success, ApiResultCode apiResultCode, Group group) {
        // The progress dialog is dismissed before either branch, so it never stays up after a
        // result.
        progressDialog.dismiss();
        // A success flag with a null group is treated as a failure.
        if (success && group != null) {
            GroupManager.getInstance().putGroup(group, true);
            Member owner = group.getOwner();
            MemberCache.getInstance().putMember(group.getId(), owner, false);

            GroupActivity.start(activity, group.getId());
            EventBus.getDefault().post(new GroupChangeEvent(ChangeAction.ADD, group));

            activity.finish();
        } else {
            Toast.makeText(activity, R.string.create_group_failed, Toast.LENGTH_LONG).show();
        }
    }
}
