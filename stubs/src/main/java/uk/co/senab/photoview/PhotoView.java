/*
 * Records each touch point and, on click, reports it as fractions of the whole view, not of the
 * displayed photo as PhotoView does.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Stand-in for PhotoView (not served): an ImageView whose tap calls the photo tap listener with
 * the tap position as fractions of the view's size. No zoom.
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher.OnPhotoTapListener mPhotoTapListener;
    private float mLastX;
    private float mLastY;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mLastX = event.getX();
        mLastY = event.getY();
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (mPhotoTapListener != null) {
            float x = getWidth() > 0 ? mLastX / getWidth() : 0f;
            float y = getHeight() > 0 ? mLastY / getHeight() : 0f;
            mPhotoTapListener.onPhotoTap(this, x, y);
            handled = true;
        }
        return handled;
    }
}
