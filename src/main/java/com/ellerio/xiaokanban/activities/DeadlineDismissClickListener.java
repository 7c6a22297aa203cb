/*
 * Cancels the deadline choice when clicked, the same call the close listener makes; the view is
 * not used.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class DeadlineDismissClickListener implements View.OnClickListener {
    final SelectDeadlineActivity activity;

    DeadlineDismissClickListener(SelectDeadlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancel();
    }
}
