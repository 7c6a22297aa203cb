/*
 * After each edit, compares BindAccountActivity's password and confirmation fields, shows a toast
 * when they diverge, then refreshes the save button.
 */
package com.ellerio.xiaokanban.activities;

import android.text.Editable;

import com.ellerio.xiaokanban.utils.SimpleTextWatcher;

class BindPasswordTextWatcher extends SimpleTextWatcher {
    final BindAccountActivity activity;

    BindPasswordTextWatcher(BindAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String password = activity.passwordInput.getText().toString();
        String confirm = activity.confirmInput.getText().toString();
        // While the user types, the confirmation only has to be a prefix of the password. Against
        // "abcd", "abc" passes, while "abd" or "abcde" shows the tip.
        if (confirm.length() > password.length() || !password.startsWith(confirm)) {
            activity.showToast("\u5bc6\u7801\u8bbe\u7f6e\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
        }

        activity.updateSaveButton();
    }
}
