package com.ellerio.xiaokanban.activities;

import android.view.animation.Animation;

import com.ellerio.xiaokanban.utils.AnimationEndListener;

/**
 * Notice content loads only once the animation has ended.
 */
class NoticeAnimationListener extends AnimationEndListener {

    final NoticeActivity activity;

    NoticeAnimationListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.loadNoticeInfo();
    }
}
