/*
 * Mirrors the archived checkbox into the condition fragment's acceptArchived flag, which
 * submitSearch later passes to the search listener as the include-archived argument.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.widget.CompoundButton;

class ArchivedCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SearchInGroupConditionFragment fragment;

    ArchivedCheckListener(SearchInGroupConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.acceptArchived = isChecked;
    }
}
