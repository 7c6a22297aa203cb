package com.ellerio.xiaokanban.activities;

import android.support.v4.app.w;

/**
 * On each call to a(), the current step is checked again and the button is refreshed for it.
 */
class CreateGroupStepCallback implements w {
    final CreateGroupActivity activity;

    CreateGroupStepCallback(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // The step is read once, so both calls work on the same value.
        CreateGroupStep step = activity.currentStep();
        activity.checkStep(step);
        activity.updateButton(step);
    }
}
