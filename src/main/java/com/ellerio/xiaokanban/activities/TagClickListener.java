package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.ellerio.xiaokanban.model.Member;

/**
 * Opens the personal-info screen for the member stored as the clicked view's tag. That tag must be
 * a Member, or the cast fails.
 */
class TagClickListener implements View.OnClickListener {
    final TaskActivity activity;

    TagClickListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Member tagMember = (Member) v.getTag();
        PersonalInfoActivity.start(activity, tagMember);
    }
}
