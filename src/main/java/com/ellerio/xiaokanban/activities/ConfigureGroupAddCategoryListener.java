/*
 * Handles the positive button of ConfigureGroupActivity's add-category dialog. It reads the name
 * from the activity's shared static nameEditText and ignores blank input. A name already in use
 * shows a toast. Otherwise a new Category is appended, both lists are refreshed and the order is
 * marked as changed.
 */
package com.ellerio.xiaokanban.activities;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Category;
import com.ellerio.xiaokanban.model.CategoryBuilder;

class ConfigureGroupAddCategoryListener implements DialogInterface.OnClickListener {

    final ConfigureGroupActivity activity;

    ConfigureGroupAddCategoryListener(ConfigureGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ConfigureGroupActivity.nameEditText == null || TextUtils.isEmpty(ConfigureGroupActivity.nameEditText.getText())) {
            return;
        }
        String name = ConfigureGroupActivity.nameEditText.getText().toString();
        if (activity.hasLabelNamed(name)) {
            Toast.makeText(activity, activity.getString(R.string.category_existed), Toast.LENGTH_SHORT).show();
        } else {
            // Each new category takes the current noGroupId, which is then decremented. If it
            // holds n, successive adds get ids n, n-1 and n-2.
            Category category = new CategoryBuilder().setName(name).setId(ConfigureGroupActivity.noGroupId--)
                    .setPosition(-1).setTaskCount(-1).setStatus(1).build();
            // The adapter, categoryItems and editStates are appended together, so a position means
            // the same category in all three.
            activity.categoryAdapter.add(category);
            activity.categoryItems.add(category);
            activity.editStates.add(CategoryEditState.EDITABLE);
            activity.refreshLeftList();
            activity.refreshRightList();
            activity.orderChanged = true;
        }
    }
}
