/*
 * Opens the personal-info screen for a member whose avatar was tapped, using the task screen as
 * the context.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.model.Member;

class MemberSelectListener implements com.ellerio.xiaokanban.views.OnMemberAvatarClickListener {
    final TaskActivity activity;

    MemberSelectListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMemberClick(Member member) {
        PersonalInfoActivity.start(activity, member);
    }
}
