/*
 * Caches the avatar, nickname and remove-button views of one member cell. The remove button gets
 * the activity's shared listener here, once per inflated view, and MembersAdapter sets the member
 * as the button's tag on each bind.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellerio.xiaokanban.R;

class MemberViewHolder {
    final MembersActivity activity;

    public ImageView avatar;
    public ImageView removeButton;
    public TextView nickname;

    MemberViewHolder(MembersActivity activity, View convertView) {
        this.activity = activity;
        avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        removeButton = (ImageView) convertView.findViewById(R.id.iv_remove_member);
        nickname = (TextView) convertView.findViewById(R.id.tv_member_nickname);
        removeButton.setOnClickListener(activity.buttonListener);
    }
}
