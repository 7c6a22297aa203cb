/*
 * Animation end listener bound to SelectLabelActivity that calls finishWithoutAnimation from
 * onAnimationEnd rather than a plain finish.
 */
package com.ellerio.xiaokanban.activities;

import android.view.animation.Animation;

import com.ellerio.xiaokanban.utils.AnimationEndListener;

class LabelAnimationListener extends AnimationEndListener {
    final SelectLabelActivity activity;

    LabelAnimationListener(SelectLabelActivity activity) {
        this.activity = activity;
    }

    /**
     * The activity really finishes only once its animation ends.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        activity.finishWithoutAnimation();
    }
}
