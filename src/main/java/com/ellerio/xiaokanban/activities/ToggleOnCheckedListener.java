package com.ellerio.xiaokanban.activities;

import android.widget.CompoundButton;

class ToggleOnCheckedListener implements CompoundButton.OnCheckedChangeListener{
    final TaskActivity activity;

    ToggleOnCheckedListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only checking triggers cancel; unchecking does nothing here.
        if (isChecked) {
            activity.cancel();
        }
    }
}
