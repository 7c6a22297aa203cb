/*
 * When run, opens the soft keyboard for the activity's originalPasswordInput through
 * SoftInputUtil.showSoftInput2.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.utils.SoftInputUtil;

class ChangePasswordFocusRunnable implements Runnable {

    final ChangePasswordActivity activity;

    ChangePasswordFocusRunnable(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SoftInputUtil.showSoftInput2(activity, activity.originalPasswordInput);
    }
}
