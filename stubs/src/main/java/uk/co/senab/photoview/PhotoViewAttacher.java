package uk.co.senab.photoview;

import android.view.View;

/**
 * Stand-in for PhotoView (not served): PhotoViewAttacher, holding only its OnPhotoTapListener.
 * onPhotoTap(view, x, y) is called with x and y as fractions of the view's size.
 */
public class PhotoViewAttacher {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
