/*
 * Links the category grid's edit mode to the row states shown beside it, and removes a deleted
 * category from the activity's lists.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.views.dynamicgrid.OnEditModeListener;

class GridRemoveCallback implements OnEditModeListener {
    final ConfigureGroupActivity activity;
    GridRemoveCallback(ConfigureGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEditModeToggled(boolean enabled, int position) {
        if (enabled) {
            activity.updateEditStates(CategoryEditState.REMOVABLE, position);
        } else {
            activity.updateEditStates(CategoryEditState.SORT_OR_REMOVE, position);
        }
    }

    @Override
    public void onItemDeleted(int position) {
        // Edit mode is left first. The same position is then removed from both the adapter and
        // categoryItems, and orderChanged records that the list differs from before.
        activity.categoryGrid.exitEditMode();
        Object object = activity.categoryAdapter.getItem(position);
        activity.categoryAdapter.remove(object);
        activity.categoryItems.remove(position);

        activity.refreshLeftList();
        activity.refreshRightList();
        activity.orderChanged = true;
    }
}
