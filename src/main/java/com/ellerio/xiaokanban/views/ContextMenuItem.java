package com.ellerio.xiaokanban.views;

/**
 * One choice of a SingleChoiceDialog: its label, what a click on it runs, and the data handed on.
 */
public class ContextMenuItem {
    String label;
    OnOptionClickListener listener;
    Object data;

    public ContextMenuItem(String label, OnOptionClickListener listener, Object data) {
        this.label = label;
        this.listener = listener;
        this.data = data;
    }
}
