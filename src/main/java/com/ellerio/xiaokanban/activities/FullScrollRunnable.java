/*
 * Runnable that scrolls BaseAddMemberActivity's selectionScroll all the way to its right edge when
 * run.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class FullScrollRunnable implements Runnable {
    final BaseAddMemberActivity activity;

    FullScrollRunnable(BaseAddMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selectionScroll.fullScroll(View.FOCUS_RIGHT);
    }
}
