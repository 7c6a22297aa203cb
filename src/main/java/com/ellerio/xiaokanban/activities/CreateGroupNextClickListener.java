/*
 * Moves the create-group flow one step forward on each click of the next button. The name step
 * leads to style, style leads to template, and template finishes the creation; the step is read
 * from the activity at click time.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class CreateGroupNextClickListener implements View.OnClickListener {
    final CreateGroupActivity activity;
    CreateGroupNextClickListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CreateGroupStep currentStep = activity.currentStep();
        switch (currentStep) {
            case COLLECTING_NAME:
                activity.showStyleStep();
                break;
            case COLLECTING_STYLE:
                activity.showTemplateStep();
                break;
            case COLLECTING_TEMPLATE:
                activity.finishCreation();
                break;
        }
    }
}
