package com.makeramen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * Stand-in for RoundedImageView (not served in this package): an ImageView clipped to an oval or
 * a rounded rectangle through its outline, with an optional border drawn over it.
 */
public class RoundedImageView extends ImageView {

    private boolean mOval;
    private float mCornerRadius;
    private float mBorderWidth;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageView(Context context) {
        super(context);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        // Unlike the library, oval, corner and border attributes are not read from XML; only the
        // setters apply them.
        super(context, attrs);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mBorderPaint.setStyle(Paint.Style.STROKE);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (mOval) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                } else {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mCornerRadius);
                }
            }
        });
        // The whole view is clipped here, not the image drawable as in the library, so an image
        // letterboxed by its scale type keeps square corners.
        setClipToOutline(true);
    }

    public void setOval(boolean oval) {
        mOval = oval;
        invalidateOutline();
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        invalidateOutline();
    }

    public void setBorderWidth(float width) {
        mBorderWidth = width;
        mBorderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBorderWidth > 0) {
            float inset = mBorderWidth / 2;
            RectF bounds = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
            if (mOval) {
                canvas.drawOval(bounds, mBorderPaint);
            } else {
                canvas.drawRoundRect(bounds, mCornerRadius, mCornerRadius, mBorderPaint);
            }
        }
    }
}
