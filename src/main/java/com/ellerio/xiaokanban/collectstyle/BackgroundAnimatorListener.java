/*
 * Finishes a background pick once the scale animation on a tapped cell ends. It takes the Cover
 * from the view's tag, stores it on the fragment, shows it in the fragment's background view and
 * reports it through the fragment's callback.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.ellerio.xiaokanban.covers.Cover;
import com.ellerio.xiaokanban.utils.ImageLoader;

/**
 * 缩放动画结束之后，设置背景。
 */
class BackgroundAnimatorListener extends AnimatorListenerAdapter {
    final BackgroundAdapter adapter;
    final View view;

    BackgroundAnimatorListener(BackgroundAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The tag is read at the end of the animation, so a view rebound during the animation
        // selects its newer cover; it is stored first because the next two lines read it back.
        adapter.fragment.backgroundSource = (Cover) view.getTag();
        ImageLoader.getInstance().displayPlaceholder(adapter.fragment.backgroundSource.getImage(), adapter.fragment.backgroundView);
        adapter.fragment.callback.onBackgroundSelected(adapter.fragment.backgroundSource);
    }
}
