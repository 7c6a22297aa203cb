/*
 * Callback interface for reporting a chosen position index.
 */
package com.ellerio.xiaokanban.activities;

public interface PositionListener {
    void selectPosition(int pos);
}
