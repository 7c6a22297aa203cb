/*
 * Opens the soft keyboard on RegisterAndLoginActivity's account input when run, so callers can
 * schedule it as a Runnable.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.utils.SoftInputUtil;

class RegisterAndLoginRunnable implements Runnable {
    final RegisterAndLoginActivity activity;

    RegisterAndLoginRunnable(RegisterAndLoginActivity activity) {
        this.activity = activity;
    }

    public void run() {
        SoftInputUtil.showSoftInput2(this.activity, this.activity.accountInput);
    }
}
