/*
 * Forwards every click on its view to ChangePasswordActivity.savePassword, with no checks of its
 * own.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class ChangePasswordClickListener implements View.OnClickListener {

    final ChangePasswordActivity activity;

    ChangePasswordClickListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.savePassword();
    }
}
