/*
 * Runnable posted by EditNameDialog that asks SoftInputUtil to show the soft keyboard for the
 * dialog's editText, using the dialog's context.
 */
package com.ellerio.xiaokanban.dialog;

import com.ellerio.xiaokanban.utils.SoftInputUtil;

/**
 * 为editText弹出软键盘
 */
class EditNameFocusTask implements Runnable {
    final EditNameDialog dialog;

    EditNameFocusTask(EditNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        SoftInputUtil.showSoftInput2(dialog.context, dialog.editText);
    }
}
