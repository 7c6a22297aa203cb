/*
 * Acts on a tapped member-grid cell according to its type. A member opens that person's info
 * screen, the invite cell starts inviting, and the remove cell switches the adapter into edit
 * mode.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.AdapterView;

import com.ellerio.xiaokanban.model.Member;

class MembersItemClickListener implements AdapterView.OnItemClickListener {
    final MembersActivity activity;

    MembersItemClickListener(MembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MemberItem item = (MemberItem) parent.getAdapter().getItem(position);
        if (item.type == MemberItemType.MEMBER) {
            Member m = item.member;
            PersonalInfoActivity.start(activity, m);
        } else if (item.type == MemberItemType.ADD) {
            activity.inviteMembers();
        } else if (item.type == MemberItemType.REMOVE) {
            // Edit mode shows the remove buttons and hides the action cells once the grid redraws;
            // tapping empty space leaves it again through MembersTouchListener.
            activity.memberAdapter.mode = MembersMode.EDIT;
            activity.memberAdapter.notifyDataSetChanged();
        }
    }
}
