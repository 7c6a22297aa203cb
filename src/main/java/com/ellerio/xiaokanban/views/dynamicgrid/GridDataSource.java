package com.ellerio.xiaokanban.views.dynamicgrid;

public interface GridDataSource {

    /**
     * Handler for grid reordering.
     */
    void moveItem(int oldPosition, int newPosition);

    int getCount();

}
