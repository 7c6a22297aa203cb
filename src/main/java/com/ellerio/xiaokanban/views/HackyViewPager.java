/*
 * A ViewPager whose touch interception catches IllegalArgumentException and
 * ArrayIndexOutOfBoundsException from the superclass, logs them and then declines to intercept.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * 捕获父类拦截触摸事件时抛出的异常的ViewPager。
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.e(HackyViewPager.class.getSimpleName(), "hacky viewpager error1");
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e(HackyViewPager.class.getSimpleName(), "hacky viewpager error2");
        }
        // Returning false leaves the event to the child views, so a failed interception check
        // never takes the gesture away from them.
        return false;
    }
}
