/*
 * Closes the notice screen when its close control is clicked.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class NoticeCloseListener implements View.OnClickListener {

    final NoticeActivity activity;

    NoticeCloseListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
