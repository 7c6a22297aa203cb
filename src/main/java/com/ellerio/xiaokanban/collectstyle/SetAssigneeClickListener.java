/*
 * Opens the assignee picker when the set-assignee button is clicked, the same action as a single
 * tap on the assignee strip.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;

class SetAssigneeClickListener implements View.OnClickListener {
    final SearchInGroupConditionFragment fragment;

    SetAssigneeClickListener(SearchInGroupConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openAssigneePicker();
    }
}
