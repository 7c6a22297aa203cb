package com.ellerio.xiaokanban.activities;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {
    final TaskActivity activity;

    SecondActionClickListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Second action slot (copy), between move and deadline.
        activity.copyTask();
    }
}
