/*
 * Shows a list dialog with one row per ContextMenuItem label, in array order. Taps go to a
 * SingleChoiceItemListener built around this object. show returns this object.
 */
package com.ellerio.xiaokanban.views;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 单选对话框
 */
public class SingleChoiceDialog {

    private AlertDialog.Builder builder;
    ContextMenuItem[] items;

    public SingleChoiceDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public SingleChoiceDialog show(ContextMenuItem[] items) {
        this.items = items;
        // items is stored before the listener is created, so it is already set on the object that
        // listener receives. A null array fails at length. An empty one shows a dialog with no
        // rows. Tapping outside cancels the dialog.
        int length = this.items.length;
        final String[] itemLabels = new String[length];
        for (int i = 0; i < length; ++i) {
            itemLabels[i] = this.items[i].label;
        }
        builder.setItems(itemLabels, new SingleChoiceItemListener(this));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return this;
    }
}
