/*
 * Dialog click listener that sends StartActivity to its login page in REGISTER mode.
 */
package com.ellerio.xiaokanban.activities;

import android.content.DialogInterface;

class RegisterClickListener implements DialogInterface.OnClickListener {
    final StartActivity activity;

    RegisterClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any dialog button routed here starts registration with AuthMode.REGISTER.
        activity.openLoginPage(AuthMode.REGISTER);
    }
}
