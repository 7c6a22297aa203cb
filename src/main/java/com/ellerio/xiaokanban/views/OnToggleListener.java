/*
 * Callback interface reporting a toggle view's new checked state.
 */
package com.ellerio.xiaokanban.views;

public interface OnToggleListener {
    /**
     * 当toggle view的选中状态发生变化则回调
     */
    void onCheckedChanged(boolean isChecked);
}
