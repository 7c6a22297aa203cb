/*
 * Animation end listener that finishes SelectInAllCategoriesActivity with finishWithoutAnimation
 * once the animation it is attached to has ended.
 */
package com.ellerio.xiaokanban.activities;

import android.view.animation.Animation;

import com.ellerio.xiaokanban.utils.AnimationEndListener;

class CategoryAnimationListener2 extends AnimationEndListener {
    final SelectInAllCategoriesActivity activity;

    CategoryAnimationListener2(SelectInAllCategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.finishWithoutAnimation();
    }
}
