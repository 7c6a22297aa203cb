/*
 * Receives a single flag saying whether the keyboard is now visible.
 */
package com.ellerio.xiaokanban.views;

public interface KeyboardListener {
    void onKeyboardVisibilityChanged(boolean visible);
}
