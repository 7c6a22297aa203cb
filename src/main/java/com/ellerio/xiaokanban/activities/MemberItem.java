/*
 * One cell of the members grid: either a member entry, or an action cell whose member is not read.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.model.Member;

class MemberItem {
    final MembersActivity activity;
    MemberItemType type;
    Member member;

    MemberItem(MembersActivity activity) {
        this.activity = activity;
    }
}
