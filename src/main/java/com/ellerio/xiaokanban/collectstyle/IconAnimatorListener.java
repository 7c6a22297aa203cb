/*
 * Completes an icon pick when the tap animation ends: the BackgroundImage tagged on the tapped
 * view becomes the fragment's coverSource, is drawn into coverView from a local path and is passed
 * to onIconSelected.
 */
package com.ellerio.xiaokanban.collectstyle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.ellerio.xiaokanban.covers.BackgroundImage;
import com.ellerio.xiaokanban.utils.ImageLoader;

/**
 * 缩放动画结束之后，设置图标。
 */
class IconAnimatorListener extends AnimatorListenerAdapter {
    final IconAdapter adapter;
    final View view;

    IconAnimatorListener(IconAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Stored before the next two lines because both read it back from the fragment.
        adapter.fragment.coverSource = (BackgroundImage) view.getTag();
        ImageLoader.getInstance().displayLocalImage(adapter.fragment.coverSource.getImage(), adapter.fragment.coverView);
        adapter.fragment.callback.onIconSelected(adapter.fragment.coverSource);
    }
}
