/*
 * Cancels the deadline choice when clicked, the same call the dismiss listener makes; the view is
 * not used.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class DeadlineCloseClickListener implements View.OnClickListener {
    final SelectDeadlineActivity activity;

    DeadlineCloseClickListener(SelectDeadlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancel();
    }
}
