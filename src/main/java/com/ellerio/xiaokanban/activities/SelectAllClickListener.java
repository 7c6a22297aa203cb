package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ellerio.xiaokanban.R;

/**
 * The select-all box of one group sets every category box of that group to its own state; each
 * category box's CategoryCheckedChangeListener then updates the activity's lists.
 */
class SelectAllClickListener implements View.OnClickListener {
    final SelectInAllCategoriesActivity activity;
    final ViewGroup categories;
    final CheckBox selectAll;

    SelectAllClickListener(SelectInAllCategoriesActivity activity, ViewGroup categories, CheckBox selectAll) {
        this.activity = activity;
        this.categories = categories;
        this.selectAll = selectAll;
    }

    @Override
    public void onClick(View v) {
        boolean checked = selectAll.isChecked();
        for (int i = 0; i < categories.getChildCount(); i++) {
            CheckBox categoryBox = (CheckBox) categories.getChildAt(i).findViewById(R.id.cb_category);
            categoryBox.setChecked(checked);
        }
    }
}
