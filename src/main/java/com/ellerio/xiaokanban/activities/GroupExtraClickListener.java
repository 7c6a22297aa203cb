/*
 * Calls the activity's confirm when clicked; the clicked view is not used.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class GroupExtraClickListener implements View.OnClickListener {
    final SelectGroupActivity activity;

    GroupExtraClickListener(SelectGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirm();
    }
}
