/*
 * Routes clicks on the members screen by view id. The admin row opens admin settings, the exit
 * button asks the user to confirm leaving, and a remove button removes the member stored in its
 * tag.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Member;

class MembersClickListener implements View.OnClickListener {
    final MembersActivity activity;

    MembersClickListener(MembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_set_admin:
            activity.openSettingAdmins();
            break;
        case R.id.btn_exit_group:
            activity.confirmExitGroup();
            break;
        case R.id.iv_remove_member:
            Object tag = v.getTag();
            // Only a Member tag triggers removal; a missing tag or a tag of another type is
            // ignored.
            if (tag != null && tag instanceof Member) {
                activity.removeMember((Member) tag);
            }
            break;
        }
    }
}
