/*
 * Passes the text confirmed in the name-edit dialog to the personal info screen as the new
 * remarks.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.dialog.EditNameCallback;

class PersonalInfoTextCallback extends EditNameCallback {

    final PersonalInfoActivity activity;

    PersonalInfoTextCallback(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String text) {
        activity.setRemarks(text);
    }
}
