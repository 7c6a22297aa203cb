package com.ellerio.xiaokanban.activities;

import android.support.v4.app.FragmentManager;

/**
 * On each call to onBackStackChanged(), the current step is checked again and the button is refreshed for it.
 */
class CreateGroupStepCallback implements FragmentManager.OnBackStackChangedListener {
    final CreateGroupActivity activity;

    CreateGroupStepCallback(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        // The step is read once, so both calls work on the same value.
        CreateGroupStep step = activity.currentStep();
        activity.checkStep(step);
        activity.updateButton(step);
    }
}
