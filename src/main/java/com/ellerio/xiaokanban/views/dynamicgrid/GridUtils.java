/*
 * Static helpers that move a list element and halve a view's width or height.
 */
package com.ellerio.xiaokanban.views.dynamicgrid;

import android.view.View;

import java.util.List;

public class GridUtils{

    public static void moveItem(List arrayList, int oldPosition, int newPosition){
        Object removeItem = arrayList.remove(oldPosition);
        arrayList.add(newPosition, removeItem);
    }

    public static float halfWidth(View view){
        // Integer division happens before widening, so a width of 101 yields 50.0, not 50.5.
        return Math.abs((view.getRight() - view.getLeft()) / 2);
    }

    public static float halfHeight(View view){
        return Math.abs((view.getBottom() - view.getTop()) / 2);
    }

}
