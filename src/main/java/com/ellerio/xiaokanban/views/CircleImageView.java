/*
 * A RoundedImageView set to an oval, center-cropped shape and always measured square, so the image
 * shows as a circle.
 */
package com.ellerio.xiaokanban.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.makeramen.RoundedImageView;

public class CircleImageView extends RoundedImageView {

    public CircleImageView(Context context) {
        super(context);
        configure();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the height follow the width's
        // constraint, whatever height the layout asks for.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec); // 保持宽和高相等
    }

    private void configure() {
        this.setOval(true);
        this.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
