/*
 * Callbacks for the start of an item drag and each move between positions.
 */
package com.ellerio.xiaokanban.views.dynamicgrid;

public interface OnItemDragListener{

    void onDragStarted(int position);

    void onItemMoved(int fromPosition, int toPosition);

}
