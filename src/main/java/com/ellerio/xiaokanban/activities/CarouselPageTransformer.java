/*
 * Scales and fades pages by their offset from the centre. Pages beyond one page width on either
 * side only get alpha 0, while pages within [-1,1] shrink to no less than 85%, shift toward the
 * centre and fade.
 */
package com.ellerio.xiaokanban.activities;

import android.view.View;

/**
 * 页面切换时缩放两侧页面并调整透明度
 */
public class CarouselPageTransformer {

    final GroupActivity activity;

    public CarouselPageTransformer(GroupActivity activity) {
        this.activity = activity;
    }

    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        if (position < -1) {
            // 这一页已滑到左屏幕外了，把它隐藏起来
            page.setAlpha(0);
        } else if (position <= 1) { // [-1,1]
            // 基于页面缩放实现动画
            float scaleFactor = Math.max(0.85f, 1 - Math.abs(position));
            // Example: position 0.1 gives scale 0.9 and alpha 0.8+0.05/0.15*0.2≈0.87. A 1000x1000
            // page then gets margins of 50 and translationX -50+25=-25. From |position| 0.15 on,
            // the scale stays 0.85 and alpha 0.8.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2; //垂直方向的边距
            float horzMargin = pageWidth * (1 - scaleFactor) / 2; //水平方向的边距
            if (position < 0) { // [-1,0)
                //将页面向中间移动一定的距离
                page.setTranslationX(horzMargin - vertMargin / 2);
            } else { // [0,1]
                //将页面向中间移动一定的距离
                page.setTranslationX(-horzMargin + vertMargin / 2);
            }
            // 设置缩放尺寸
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            // 透明度随缩放变化
            page.setAlpha(0.8f + (scaleFactor - 0.85f) / 0.14999998f * 0.19999999f); //0.8~1

        } else {
            // 这一页已滑到右屏幕外了，把它隐藏起来
            page.setAlpha(0);
        }
    }
}
