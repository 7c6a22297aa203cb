/*
 * Callbacks for edit mode being toggled at a position and for item deletion.
 */
package com.ellerio.xiaokanban.views.dynamicgrid;

public interface OnEditModeListener{

    void onEditModeToggled(boolean newState, int position);

    void onItemDeleted(int position);

}
