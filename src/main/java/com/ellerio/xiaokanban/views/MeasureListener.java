/*
 * Receives a measured width and height in one callback.
 */
package com.ellerio.xiaokanban.views;

public interface MeasureListener {
    void onMeasure(int measuredWidth, int measuredHeight);
}
