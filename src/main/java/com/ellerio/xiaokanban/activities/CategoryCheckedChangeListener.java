/*
 * Per-category checkbox handler for SelectInAllCategoriesActivity that moves one category between
 * the activity's two shared lists, keeps a select-all checkbox in step and then refreshes the OK
 * button.
 */
package com.ellerio.xiaokanban.activities;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ellerio.xiaokanban.model.Category;
import com.ellerio.xiaokanban.model.Group;

/**
 * Keeps remainingCategories (checked) and selectedCategories (unchecked) apart for one category.
 * checkBox is checked once every category in group is checked, and cleared when any one is
 * unchecked.
 */
class CategoryCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final SelectInAllCategoriesActivity activity;
    final Category category;
    final Group group;
    final CheckBox checkBox;

    CategoryCheckedChangeListener(SelectInAllCategoriesActivity activity, Category category, Group group, CheckBox checkBox) {
        this.activity = activity;
        this.category = category;
        this.group = group;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The contains check stops a repeated checked event from adding the category twice;
            // the add to selectedCategories in the unchecked branch has no such guard.
            if (!activity.remainingCategories.contains(category)) {
                activity.remainingCategories.add(category);
            }
            activity.selectedCategories.remove(category);
            // Example: with categories A, B and C in the group, checking C after A and B checks
            // the select-all box; checking only A and B leaves it unchanged.
            if (activity.remainingCategories.containsAll(group.getCategories())) {
                checkBox.setChecked(true);
            }
        } else {
            activity.selectedCategories.add(category);
            activity.remainingCategories.remove(category);
            checkBox.setChecked(false);
        }
        // The OK button is refreshed on every change in both branches, after both lists are
        // updated.
        activity.updateOkButton();
    }
}
