/*
 * A ViewPager that, when its height spec is AT_MOST, sizes itself to its tallest child plus
 * vertical padding. Other height modes keep the normal ViewPager measurement.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 用于根据内部子元素的最大高度进行撑开自身的ViewPager。
 */
public class HeightWrappingViewPager extends ViewPager {

    public HeightWrappingViewPager(Context context) {
        super(context);
    }

    public HeightWrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 只有高度是AT_MOST时，才根据子元素重新计算高度.
        boolean wrapHeightMode = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST;
        if(wrapHeightMode){
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            int match = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int maxHeight = 0;
            if(getChildCount() > 0){
                for(int i=0 ; i<getChildCount(); i++){
                    View child = getChildAt(i);
                    // Children are measured at the pager's exact width, with the first pass's
                    // height as an upper bound. Example: a first-pass height of 500, children 120
                    // and 200 tall, and padding of 10 and 10 give a height of 220.
                    child.measure(match, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                    maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
                }
                height = maxHeight + getPaddingTop() + getPaddingBottom();
            }
            // With no children the first-pass height is kept. The second super.onMeasure fixes the
            // final size with EXACTLY specs.
            int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(match, h);
        }
    }
}
