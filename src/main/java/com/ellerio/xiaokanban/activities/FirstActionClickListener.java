package com.ellerio.xiaokanban.activities;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener {
    final TaskActivity activity;

    FirstActionClickListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // First action slot; the second and third slots map to deadline and transfer.
        activity.reminder();
    }
}
