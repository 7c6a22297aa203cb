/*
 * Forwards each move during a drag in the category grid to ConfigureGroupActivity.moveCategory
 * with the origin and target positions; the start of a drag needs no action.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.views.dynamicgrid.OnItemDragListener;

class GridMoveCallback implements OnItemDragListener {
    final ConfigureGroupActivity activity;

    GridMoveCallback(ConfigureGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDragStarted(int dropPosition) {

    }

    @Override
    public void onItemMoved(int originPosition, int targetPosition) {
        activity.moveCategory(originPosition, targetPosition);
    }
}
