/*
 * Passes grid item clicks on to the grid's own onItemClickListener, dropping them while a drag is
 * in progress, when the grid is disabled, or when no listener is set.
 */
package com.ellerio.xiaokanban.views.dynamicgrid;

import android.view.View;
import android.widget.AdapterView;

class ItemClickForwarder implements AdapterView.OnItemClickListener {
    final DynamicGridView gridView;

    ItemClickForwarder(DynamicGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!gridView.isDragging() && gridView.isEnabled() && gridView.onItemClickListener != null) {
            gridView.onItemClickListener.onItemClick(parent, view, position, id);
        }
    }
}
