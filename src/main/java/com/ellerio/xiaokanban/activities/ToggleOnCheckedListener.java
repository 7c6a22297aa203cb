package com.ellerio.xiaokanban.activities;

import android.widget.CompoundButton;

class ToggleOnCheckedListener implements CompoundButton.OnCheckedChangeListener{
    final TaskActivity activity;

    ToggleOnCheckedListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only checking opens the category menu; unchecking does nothing here.
        if (isChecked) {
            activity.showCategoryMenu();
        }
    }
}
