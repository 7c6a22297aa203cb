/*
 * Confirm listener that does nothing; FileOpener passes it to its notice dialog.
 */
package com.ellerio.xiaokanban.utils;

import com.ellerio.xiaokanban.dialog.ConfirmDialogListener;

final class NoOpDialogCallback extends ConfirmDialogListener {
    @Override
    public void onConfirm() {
    }
}
