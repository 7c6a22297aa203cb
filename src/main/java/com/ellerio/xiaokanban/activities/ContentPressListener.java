/*
 * Mirrors the toggle state of a press-sensitive row onto that row's text view, so the text shows
 * pressed styling while the row does.
 */
package com.ellerio.xiaokanban.activities;

import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.views.OnToggleListener;
import com.ellerio.xiaokanban.views.PressStateSensibleLinearLayout;

class ContentPressListener implements OnToggleListener {
    final TaskActivity activity;
    final PressStateSensibleLinearLayout layout;

    ContentPressListener(TaskActivity activity, PressStateSensibleLinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        // The view is looked up on each toggle. The layout must hold a TextView with this id, or
        // the cast or the call fails.
        TextView contentView = (TextView) layout.findViewById(R.id.tv_content);
        contentView.setPressed(checked);
    }
}
