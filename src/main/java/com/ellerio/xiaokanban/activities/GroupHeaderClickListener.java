/*
 * Shows GroupActivity's more menu on a header click, handing it the clicked view.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class GroupHeaderClickListener implements View.OnClickListener {

    final GroupActivity activity;

    GroupHeaderClickListener(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMoreMenu(v);
    }
}
