/*
 * Callback invoked when a dragged grid item is dropped.
 */
package com.ellerio.xiaokanban.views.dynamicgrid;

public interface OnDropListener{

    void onDropped();

}
