/*
 * Routes the dynamic grid's edit-mode callbacks to ConfigureGroupActivity. Toggling edit mode on
 * an item goes to updateEditState, and deleting an item goes to removeCategory with its position.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.views.dynamicgrid.OnEditModeListener;

class ConfigureGroupDragListener implements OnEditModeListener {
    final ConfigureGroupActivity activity;

    ConfigureGroupDragListener(ConfigureGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEditModeToggled(boolean isOpen, int position) {
        activity.updateEditState(isOpen, position);
    }

    @Override
    public void onItemDeleted(int deletedPosition) {
        activity.removeCategory(deletedPosition);
    }
}
