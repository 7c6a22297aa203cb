package com.ellerio.xiaokanban.activities;

import android.view.animation.Animation;

import com.ellerio.xiaokanban.utils.AnimationEndListener;

/**
 * The notice screen really closes only once its exit animation has ended.
 */
class NoticeAnimationListener extends AnimationEndListener {

    final NoticeActivity activity;

    NoticeAnimationListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.finishWithoutAnimation();
    }
}
