/*
 * Flips the subscription state: it hands the tapped CheckBox and the opposite of the activity's
 * current isSubscribed value to toggleSubscribe.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
    final TaskActivity activity;

    CheckBoxClickListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CheckBox box = (CheckBox) view;
        activity.toggleSubscribe(box, !activity.isSubscribed());
    }
}
