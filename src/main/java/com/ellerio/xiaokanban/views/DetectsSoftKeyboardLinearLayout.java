/*
 * A LinearLayout that estimates on each measure pass whether the soft keyboard is open, by how
 * much shorter than the screen the offered height is, and reports the result to a listener.
 */
package com.ellerio.xiaokanban.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

/**
 * 探测LinearLayout里的SoftKeyboard的升降状态
 */
public class DetectsSoftKeyboardLinearLayout extends LinearLayout {

    private KeyboardListener listener;

    public DetectsSoftKeyboardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeSpecH = MeasureSpec.getSize(heightMeasureSpec);

        // The context must be the Activity itself, or this cast throws.
        Activity activity = (Activity) getContext();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: a 1920-pixel screen with a 72-pixel status bar. An offered height of 1848 gives
        // a difference of 0, while 1048 gives 800, which counts as visible.
        int heightDiff = metrics.heightPixels - statusBarHeight - sizeSpecH;

        if (listener != null) {
            // 高度差超过128像素视为软键盘弹出
            boolean visible = heightDiff > 128;
            // Called on every measure pass, not only when visibility changes.
            listener.onKeyboardVisibilityChanged(visible);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
