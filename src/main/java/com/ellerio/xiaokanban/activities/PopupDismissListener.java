/*
 * Resets the given checkbox to unchecked whenever the popup is dismissed, so the toggle stays in
 * step with whether the popup is showing.
 */
package com.ellerio.xiaokanban.activities;

import android.widget.CheckBox;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final TaskActivity activity;
    final CheckBox checkBox;

    PopupDismissListener(TaskActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onDismiss() {
        checkBox.setChecked(false);
    }
}
