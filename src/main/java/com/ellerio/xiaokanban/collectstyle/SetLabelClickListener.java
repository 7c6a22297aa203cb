/*
 * Opens the label picker when the set-label button is clicked. It is only attached when the group
 * has labels.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;

class SetLabelClickListener implements View.OnClickListener {
    final SearchInGroupConditionFragment fragment;

    SetLabelClickListener(SearchInGroupConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openLabelPicker();
    }
}
