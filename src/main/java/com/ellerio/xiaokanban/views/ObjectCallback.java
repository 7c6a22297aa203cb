/*
 * Generic callback that hands over a single object of any type.
 */
package com.ellerio.xiaokanban.views;

public interface ObjectCallback {
    void onCallback(Object target);
}
