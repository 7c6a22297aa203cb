/*
 * Re-evaluates the submit state after every edit of a watched field by calling updateSubmitState;
 * it makes no checks of its own.
 */
package com.ellerio.xiaokanban.activities;

import android.text.Editable;

import com.ellerio.xiaokanban.utils.SimpleTextWatcher;

class RegisterAndLoginTextWatcher extends SimpleTextWatcher {
    final RegisterAndLoginActivity activity;

    RegisterAndLoginTextWatcher(RegisterAndLoginActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        this.activity.updateSubmitState();
    }
}
