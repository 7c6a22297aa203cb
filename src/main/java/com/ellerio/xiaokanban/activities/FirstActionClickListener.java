package com.ellerio.xiaokanban.activities;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener {
    final TaskActivity activity;

    FirstActionClickListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // First action slot (move); the second and third slots copy and set the deadline.
        activity.moveTask();
    }
}
