/*
 * Refreshes ChangePasswordActivity's save button after each edit, without comparing any fields.
 */
package com.ellerio.xiaokanban.activities;

import android.text.Editable;

import com.ellerio.xiaokanban.utils.SimpleTextWatcher;

class ChangePasswordSimpleWatcher extends SimpleTextWatcher {
    final ChangePasswordActivity activity;

    ChangePasswordSimpleWatcher(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateSaveButton();
    }
}
