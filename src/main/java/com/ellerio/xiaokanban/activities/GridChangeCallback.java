/*
 * When a dragged category is dropped, returns ConfigureGroupActivity's rows to the editable state
 * through resetToEditable.
 */
package com.ellerio.xiaokanban.activities;

import com.ellerio.xiaokanban.views.dynamicgrid.OnDropListener;

class GridChangeCallback implements OnDropListener {
    final ConfigureGroupActivity activity;

    GridChangeCallback(ConfigureGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDropped() {
        activity.resetToEditable();
    }
}
