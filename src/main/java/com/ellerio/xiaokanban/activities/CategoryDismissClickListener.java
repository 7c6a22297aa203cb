/*
 * Cancels the category selection when clicked, matching the close listener; the clicked view is
 * not used.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class CategoryDismissClickListener implements View.OnClickListener {
    final SelectCategoryActivity activity;

    CategoryDismissClickListener(SelectCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelSelection();
    }
}
