/*
 * Forwards long presses on adapter items to ConfigureGroupActivity.onItemLongPressed, whose
 * boolean result decides whether the long click is consumed.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;
import android.widget.AdapterView;

class ConfigureGroupItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ConfigureGroupActivity activity;

    ConfigureGroupItemLongClickListener(ConfigureGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return activity.onItemLongPressed(position);
    }
}
