/*
 * Leaves the members grid's edit mode when a touch ends on no cell. Every event, in either mode,
 * is still passed to the view's own touch handling, and that result is returned.
 */
package com.ellerio.xiaokanban.activities;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

class MembersTouchListener implements View.OnTouchListener {
    final MembersActivity activity;

    MembersTouchListener(MembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v instanceof GridView && activity.memberAdapter.mode == MembersMode.EDIT) {
            int action = event.getActionMasked();
            // Only the final lift is checked, so a drag that ends on a cell keeps edit mode.
            if (action == MotionEvent.ACTION_UP) {
                // Tapping an empty area leaves edit mode
                if (((GridView) v).pointToPosition((int) event.getX(), (int) event.getY())
                        == AdapterView.INVALID_POSITION) {
                    activity.memberAdapter.mode = MembersMode.NORMAL;
                    activity.memberAdapter.notifyDataSetChanged();
                }
            }
            return v.onTouchEvent(event);
        }
        return v.onTouchEvent(event);
    }
}
