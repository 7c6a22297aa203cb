/*
 * Callback receiving the full list of currently selected members.
 */
package com.ellerio.xiaokanban.views;

import java.util.List;

import com.ellerio.xiaokanban.model.Member;

public interface OnMembersSelectedListener {
    public void onMembersSelected(List<Member> selectedMembers);
}
