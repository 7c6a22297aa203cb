/*
 * Routes clicks on the admin settings screen to SettingAdminsActivity by view id: OK toggles edit
 * mode, add adds an admin, and a row opens member info or a remove button asks to confirm removal.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Member;

class AdminsClickListener implements View.OnClickListener {
    final SettingAdminsActivity activity;

    AdminsClickListener(SettingAdminsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                activity.toggleEditMode();
                break;
            case R.id.btn_add_admin:
                activity.addAdmin();
                break;
            case R.id.rl_admin_info:
                // Row and remove views carry their Member as the view tag; a missing or non-Member
                // tag makes the click do nothing.
                Object infoTag = v.getTag();
                if (infoTag != null && infoTag instanceof Member) {
                    activity.openPersonalInfo((Member) infoTag);
                }
                break;
            case R.id.iv_remove:
                Object removeTag = v.getTag();
                if (removeTag != null && removeTag instanceof Member) {
                    activity.showRemoveConfirm((Member) removeTag);
                }
        }
    }
}
