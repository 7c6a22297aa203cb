/*
 * Callback told when the grid's drag state switches on or off.
 */
package com.ellerio.xiaokanban.views.dynamicgrid;

public interface OnDragStateListener{

    void onDragStateChanged(boolean newState);

}
