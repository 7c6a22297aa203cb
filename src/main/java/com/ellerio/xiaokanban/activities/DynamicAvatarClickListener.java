/*
 * Opens PersonalInfoActivity for the Member stored as the clicked view's tag, using the activity
 * reached through the holder's adapter; a click whose tag is missing or not a Member does nothing.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

import com.ellerio.xiaokanban.model.Member;

class DynamicAvatarClickListener implements View.OnClickListener {

    final DynamicViewHolder holder;
    final DynamicListAdapter adapter;

    DynamicAvatarClickListener(DynamicViewHolder holder,
                               DynamicListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        final Object tag = v.getTag();
        if (null != tag && tag instanceof Member) {
            Member member = (Member) tag;
            PersonalInfoActivity.start(holder.adapter.activity, member);
        }
    }
}
