/*
 * Callback told which TemplateView changed and whether it is now selected.
 */
package com.ellerio.xiaokanban.views;

public interface OnItemStateListener {
    public abstract void onItemStateChanged(TemplateView item, boolean selected);
}
