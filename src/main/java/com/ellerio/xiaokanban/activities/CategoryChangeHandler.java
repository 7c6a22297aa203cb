/*
 * Copies each new category selection into the activity's list and relabels the confirm button with
 * how many categories are now picked.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Category;
import com.ellerio.xiaokanban.views.CategoryListener;

import java.util.List;

class CategoryChangeHandler implements CategoryListener {
    final SelectCategoryActivity activity;

    CategoryChangeHandler(SelectCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCategoriesChanged(List<Category> categories) {
        activity.selectedCategories.clear();
        activity.selectedCategories.addAll(categories);

        // The count is the size of the list received, so three categories pass 3 into the format
        // string.
        String confirmText = String.format(activity.getString(R.string.confirm_with_count2), categories.size());
        activity.confirmButton.setText(confirmText);
    }
}
