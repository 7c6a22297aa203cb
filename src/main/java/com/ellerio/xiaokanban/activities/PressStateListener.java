/*
 * Mirrors the toggle state of a press-sensitive row onto its text view, so the text looks pressed
 * while the row does.
 */
package com.ellerio.xiaokanban.activities;

import android.widget.TextView;

import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.views.OnToggleListener;
import com.ellerio.xiaokanban.views.PressStateSensibleLinearLayout;

class PressStateListener implements OnToggleListener {
    final TaskActivity activity;
    final PressStateSensibleLinearLayout layout;

    PressStateListener(TaskActivity activity, PressStateSensibleLinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        // The view is looked up on each toggle. The layout must contain a TextView with this id,
        // or the cast or call fails.
        TextView contentView = (TextView) layout.findViewById(R.id.tv_content);
        contentView.setPressed(checked);
    }
}
