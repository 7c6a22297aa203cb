/*
 * Opens MembersActivity for the group currently held by GroupActivity when the bound view is
 * clicked.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

/**
 * 打开看板成员列表的单击监听器
 */
class OpenMembersClickListener implements View.OnClickListener {

    final GroupActivity activity;

    OpenMembersClickListener(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MembersActivity.start(activity, activity.group.getId());
    }
}
