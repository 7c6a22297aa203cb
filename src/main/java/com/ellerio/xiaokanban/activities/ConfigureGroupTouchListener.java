/*
 * Sends every touch on its view to ConfigureGroupActivity.recordTouch, whose return value decides
 * whether the event is consumed.
 */
package com.ellerio.xiaokanban.activities;

import android.view.MotionEvent;
import android.view.View;

class ConfigureGroupTouchListener implements View.OnTouchListener {
    final ConfigureGroupActivity activity;

    ConfigureGroupTouchListener(ConfigureGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.recordTouch(event);
    }
}
