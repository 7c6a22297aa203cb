/*
 * Opens the remarks dialog on the personal info screen when its view is clicked.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class PersonalInfoClickListener implements View.OnClickListener {

    final PersonalInfoActivity activity;

    PersonalInfoClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showRemarksDialog();
    }
}
