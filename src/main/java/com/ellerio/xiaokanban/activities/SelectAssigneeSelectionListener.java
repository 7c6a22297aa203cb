/*
 * Copies a newly picked member list into SelectAssigneeActivity's selectedMembers, replacing the
 * old contents, and updates the confirm button label with the count.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Member;
import com.ellerio.xiaokanban.views.OnMembersSelectedListener;

import java.util.List;

class SelectAssigneeSelectionListener implements OnMembersSelectedListener {
    final SelectAssigneeActivity activity;

    SelectAssigneeSelectionListener(SelectAssigneeActivity activity) {
        this.activity = activity;
    }

    public void onMembersSelected(List<Member> members) {
        // If members is the same list as selectedMembers, clear() empties it before addAll.
        this.activity.selectedMembers.clear();
        this.activity.selectedMembers.addAll(members);
        // The count comes from members.size(); for example, three picked members fill the
        // confirm_with_count2 format with 3.
        this.activity.confirmButton.setText(String.format(this.activity.getString(R.string.confirm_with_count2), new Object[]{members.size()}));
    }
}
