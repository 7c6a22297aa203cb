/*
 * An ImageView whose height always equals its measured width.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示长宽比1:1的ImageView
 */
public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures normally first, so the width obeys the parent's spec, then copies it into the
        // height. For example, 120 px wide becomes 120 by 120 whatever height was requested.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
