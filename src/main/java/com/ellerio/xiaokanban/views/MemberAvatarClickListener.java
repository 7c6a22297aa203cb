/*
 * Passes the Member stored in a clicked avatar view's tag to the scroll view's
 * memberClickListener. It does nothing when no listener is set. The tag must hold a Member or the
 * cast fails.
 */
package com.ellerio.xiaokanban.views;

import android.view.View;

import com.ellerio.xiaokanban.model.Member;

class MemberAvatarClickListener implements View.OnClickListener {
    final MemberAvatarHorizontalScrollView scrollView;

    MemberAvatarClickListener(MemberAvatarHorizontalScrollView avatarScrollView) {
        this.scrollView = avatarScrollView;
    }

    @Override
    public void onClick(View view) {
        if (scrollView.memberClickListener != null) {
            Member clickedMember = (Member) view.getTag();
            scrollView.memberClickListener.onMemberClick(clickedMember);
        }
    }
}
