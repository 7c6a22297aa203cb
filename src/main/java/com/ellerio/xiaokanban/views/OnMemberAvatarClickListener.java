/*
 * Callback receiving the Member whose avatar was clicked.
 */
package com.ellerio.xiaokanban.views;

import com.ellerio.xiaokanban.model.Member;

public interface OnMemberAvatarClickListener {
    void onMemberClick(Member clickedMember);
}
