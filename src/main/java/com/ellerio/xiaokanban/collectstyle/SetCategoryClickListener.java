/*
 * Opens the category picker when the set-category button is clicked, the same action as a single
 * tap on the category strip.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.view.View;

class SetCategoryClickListener implements View.OnClickListener {
    final SearchInGroupConditionFragment fragment;

    SetCategoryClickListener(SearchInGroupConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openCategoryPicker();
    }
}
