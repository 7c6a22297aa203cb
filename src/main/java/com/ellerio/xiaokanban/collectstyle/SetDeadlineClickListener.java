/*
 * Opens the deadline picker when the set-deadline button is clicked, the same action as a single
 * tap on the deadline text.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;

class SetDeadlineClickListener implements View.OnClickListener {
    final SearchInGroupConditionFragment fragment;

    SetDeadlineClickListener(SearchInGroupConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openDeadlinePicker();
    }
}
