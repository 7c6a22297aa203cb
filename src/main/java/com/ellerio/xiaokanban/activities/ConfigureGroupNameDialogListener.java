/*
 * Handles the positive button of the group-name dialog. It passes the text of
 * ConfigureGroupActivity's static nameEditText to renameGroup, and does nothing when that field is
 * null or empty.
 */
package com.ellerio.xiaokanban.activities;

import android.content.DialogInterface;
import android.text.TextUtils;

class ConfigureGroupNameDialogListener implements DialogInterface.OnClickListener {
    final ConfigureGroupActivity activity;

    ConfigureGroupNameDialogListener(ConfigureGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ConfigureGroupActivity.nameEditText != null && !TextUtils.isEmpty(ConfigureGroupActivity.nameEditText.getText())) {
            activity.renameGroup(ConfigureGroupActivity.nameEditText.getText().toString());
        }
    }
}
