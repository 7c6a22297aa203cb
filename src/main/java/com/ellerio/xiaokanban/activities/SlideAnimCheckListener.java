/*
 * Slides the bottom action bar up by the more-action panel's height when checked, and back to rest
 * when unchecked, over 200 ms.
 */
package com.ellerio.xiaokanban.activities;

import android.animation.ObjectAnimator;
import android.widget.CompoundButton;

class SlideAnimCheckListener  implements CompoundButton.OnCheckedChangeListener {
    final TaskActivity activity;

    SlideAnimCheckListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The height is read when the toggle fires, so a panel with height 0 leaves the bar where
        // it is.
        float start, end;
        if (isChecked) {
            start = 0;
            end = -activity.mMoreActionLayout.getHeight();
        } else {
            start = -activity.mMoreActionLayout.getHeight();
            end = 0;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(activity.mBottomActionLayout, "translationY", start, end);
        animator.setDuration(200);
        animator.start();
    }
}
