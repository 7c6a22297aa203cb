/*
 * Strategy for applying a grid item's move from one position to another.
 */
package com.ellerio.xiaokanban.views.dynamicgrid;

interface MoveAction{

    void applyMove(int originalPosition, int newPosition);

}
