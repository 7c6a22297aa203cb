/*
 * An ImageView that reports its measured width and height to an optional listener after each
 * measure pass.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 *  上传照片时预览照片的ImageView
 */
public class ChoosePhotosImageView extends ImageView {

    private MeasureListener onMeasureListener;

    public ChoosePhotosImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoosePhotosImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnMeasureListener(MeasureListener onMeasureListener) {
        this.onMeasureListener = onMeasureListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // This is called after super.onMeasure, so the reported sizes are final for the pass. It
        // runs on every pass, so the listener may receive the same size more than once.
        if ( onMeasureListener != null )
            onMeasureListener.onMeasure(getMeasuredWidth(), getMeasuredHeight());
    }
}
