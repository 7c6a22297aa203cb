/*
 * Calls the activity's clearGroup when clicked, the same call the done listener makes.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class GroupConfirmClickListener implements View.OnClickListener {
    final SelectGroupActivity activity;

    GroupConfirmClickListener(SelectGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.clearGroup();
    }
}
