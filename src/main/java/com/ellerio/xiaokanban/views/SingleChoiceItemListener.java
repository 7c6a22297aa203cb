/*
 * Runs the clicked choice's listener with its data; which indexes dialog.items directly, and
 * choices without a listener do nothing.
 */
package com.ellerio.xiaokanban.views;

import android.content.DialogInterface;

class SingleChoiceItemListener implements DialogInterface.OnClickListener {
    final SingleChoiceDialog dialog;

    SingleChoiceItemListener(SingleChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ContextMenuItem item = dialog.items[which];
        if (item.listener != null) {
            item.listener.onOptionClick(item.data);
        }
    }
}
