/*
 * Renames the category at the position given at construction. It reads the text from
 * ConfigureGroupActivity's static nameEditText. Blank input and input equal to the R.string.add
 * text are ignored. Otherwise a replacement Category is swapped into both the adapter and
 * categoryItems at that position, and the order is marked as changed.
 */
package com.ellerio.xiaokanban.activities;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.model.Category;
import com.ellerio.xiaokanban.model.CategoryBuilder;

class ConfigureGroupRenameListener implements DialogInterface.OnClickListener {
    final ConfigureGroupActivity activity;
    final int position;

    ConfigureGroupRenameListener(ConfigureGroupActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ConfigureGroupActivity.nameEditText == null || TextUtils.isEmpty(ConfigureGroupActivity.nameEditText.getText())) {
            return;
        }

        String name = ConfigureGroupActivity.nameEditText.getText().toString();
        if (name.equals(activity.getString(R.string.add))) {
            return;
        }

        Category category = activity.categoryItems.get(position);
        // Only the old id carries over. Position, task count and status are reset to -1, -1 and 1
        // instead of being copied from the old category.
        category = new CategoryBuilder().setName(name).setId(category.getId()).setPosition(-1)
                .setTaskCount(-1).setStatus(1).build();
        // The adapter and categoryItems are updated at the same index, so both keep pointing at
        // the same category.
        activity.categoryAdapter.replace(position, category);
        activity.categoryItems.set(position, category);
        activity.orderChanged = true;
    }
}
