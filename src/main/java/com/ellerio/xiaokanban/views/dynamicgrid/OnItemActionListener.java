/*
 * Callbacks for long clicks and clicks on a grid item view, with its position and id.
 */
package com.ellerio.xiaokanban.views.dynamicgrid;

import android.view.View;

public interface OnItemActionListener{

    void onItemLongClicked(View view, int position, long id);

    void onItemClicked(View view, int position, long id);

}
