/*
 * After each edit, checks the confirmation against the password, warns with a toast when they
 * diverge, and then refreshes the submit state.
 */
package com.ellerio.xiaokanban.activities;

import android.text.Editable;

import com.ellerio.xiaokanban.utils.SimpleTextWatcher;

class PasswordMatchWatcher extends SimpleTextWatcher {
    final RegisterAndLoginActivity activity;

    PasswordMatchWatcher(RegisterAndLoginActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        String password = this.activity.passwordInput.getText().toString();
        String confirm = this.activity.confirmInput.getText().toString();
        // the confirmation typed so far must be a prefix of the password
        if (confirm.length() > password.length() || !password.startsWith(confirm)) {
            // Example: password "abc" with confirmation "ab" passes, while "abd" or "abcd" shows
            // this toast.
            this.activity.showToast("密码设置不一致，请重新输入");
        }

        // Runs whether or not the toast fired, so the submit state follows the latest text.
        this.activity.updateSubmitState();
    }
}
