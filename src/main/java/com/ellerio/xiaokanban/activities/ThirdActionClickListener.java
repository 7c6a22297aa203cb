package com.ellerio.xiaokanban.activities;

import android.view.View;

class ThirdActionClickListener implements View.OnClickListener {
    final TaskActivity activity;

    ThirdActionClickListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Third action slot (deadline), after move and copy.
        activity.pickDeadline();
    }
}
