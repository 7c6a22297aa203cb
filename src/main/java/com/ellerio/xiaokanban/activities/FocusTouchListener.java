/*
 * Watches touches on the add-member screen. Once a finger drags away from where it went down, it
 * hides the soft keyboard and takes focus away from the search box.
 */
package com.ellerio.xiaokanban.activities;

import android.view.MotionEvent;
import android.view.View;

import com.ellerio.xiaokanban.utils.SoftInputUtil;

class FocusTouchListener implements View.OnTouchListener {
    final BaseAddMemberActivity host;

    FocusTouchListener(BaseAddMemberActivity host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is kept on the host so that later move events can measure
                // distance from it.
                host.downX = (int) event.getX();
                host.downY = (int) event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                int newX = (int) event.getX();
                int newY = (int) event.getY();
                // Movement under 20 pixels on both axes counts as a tap: down at (100, 100) and a
                // move to (115, 110) keeps the keyboard, while (125, 100) hides it.
                if (Math.abs(newX - host.downX) < 20 && Math.abs(newY - host.downY) < 20) {
                    break;
                }
                // The finger moved far enough: hide the keyboard and drop focus
                SoftInputUtil.hideSoftInput(host);

                host.searchEditText.setFocusable(false);
                break;
        }

        // Returning false leaves the event unconsumed, so the touched view still scrolls and
        // clicks as usual.
        return false;
    }
}
