/*
 * Asks BindAccountActivity to re-evaluate its save button after every edit of the field this
 * watcher is attached to.
 */
package com.ellerio.xiaokanban.activities;

import android.text.Editable;

import com.ellerio.xiaokanban.utils.SimpleTextWatcher;

class BindAccountTextWatcher extends SimpleTextWatcher {
    final BindAccountActivity activity;

    BindAccountTextWatcher(BindAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateSaveButton();
    }
}
