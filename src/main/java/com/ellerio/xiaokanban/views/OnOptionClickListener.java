/*
 * Runs a ContextMenuItem's action, receiving that item's data object.
 */
package com.ellerio.xiaokanban.views;

public interface OnOptionClickListener {
    void onOptionClick(Object data);
}
