/*
 * After each edit, compares ChangePasswordActivity's new-password and confirmation fields, shows a
 * toast when they diverge, then refreshes the save button.
 */
package com.ellerio.xiaokanban.activities;

import android.text.Editable;

import com.ellerio.xiaokanban.utils.SimpleTextWatcher;

class ChangePasswordTextWatcher extends SimpleTextWatcher {
    final ChangePasswordActivity activity;

    ChangePasswordTextWatcher(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String password = activity.passwordInput.getText().toString();
        String confirm = activity.confirmInput.getText().toString();
        // The confirmation passes while it is still a prefix of the password. With "pass1" typed,
        // "pas" is accepted, but "pax" or "pass12" shows the tip.
        if (confirm.length() > password.length() || !password.startsWith(confirm)) {
            activity.showToast("\u65b0\u5bc6\u7801\u8bbe\u7f6e\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
        }

        activity.updateSaveButton();
    }
}
