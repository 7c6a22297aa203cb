/*
 * Filters the add-member activity's members by the typed text on each change, skipping the filter
 * while no members are loaded. It sets the activity's skipDelete flag either way.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.utils.SimpleTextWatcher;

class SearchTextWatcher extends SimpleTextWatcher {
    final BaseAddMemberActivity activity;

    SearchTextWatcher(BaseAddMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.allMembers.size() > 0) {
            BaseAddMemberActivity.accessFilterMembers(activity, s.toString());
        }
        activity.skipDelete = true;
    }
}
