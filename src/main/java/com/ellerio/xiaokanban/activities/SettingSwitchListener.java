/*
 * Switch listener on the settings screen that maps the checked state onto push: checked calls
 * enablePush and unchecked calls disablePush, on every change.
 */
package com.ellerio.xiaokanban.activities;

import android.widget.CompoundButton;

class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    SettingSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.enablePush();
        } else {
            activity.disablePush();
        }
    }
}
