package uk.co.senab.photoview;

import android.view.View;

/**
 * Stand-in for PhotoView (not served): the scrambled name of PhotoViewAttacher.OnPhotoTapListener.
 * a(view, x, y) = onPhotoTap, with x and y as fractions of the view's size.
 */
public interface j {
    void a(View view, float x, float y);
}
