package com.ellerio.xiaokanban.activities;

import android.view.View;

/**
 * Despite its name, this listener starts onInviteFriendsFromWx.
 */
class SelectAssigneeCancelClickListener implements View.OnClickListener {
    final SelectAssigneeActivity activity;

    SelectAssigneeCancelClickListener(SelectAssigneeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.onInviteFriendsFromWx();
    }
}
