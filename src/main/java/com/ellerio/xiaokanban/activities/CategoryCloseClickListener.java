/*
 * Cancels the category selection when clicked, the same action the dismiss listener takes; the
 * clicked view is not used.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class CategoryCloseClickListener implements View.OnClickListener {
    final SelectCategoryActivity activity;

    CategoryCloseClickListener(SelectCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelSelection();
    }
}
