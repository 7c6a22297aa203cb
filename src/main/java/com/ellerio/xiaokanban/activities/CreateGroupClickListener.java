/*
 * Click handler that opens CreateGroupActivity from MyGroupsActivity.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class CreateGroupClickListener implements View.OnClickListener {
    final MyGroupsActivity activity;

    CreateGroupClickListener(MyGroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CreateGroupActivity.start(activity);
    }
}
