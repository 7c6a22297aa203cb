/*
 * Confirms the category selection held by the activity when clicked; the clicked view itself is
 * not used.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

class CategoryDoneClickListener implements View.OnClickListener {
    final SelectCategoryActivity activity;

    CategoryDoneClickListener(SelectCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmSelection();
    }
}
