package com.ellerio.xiaokanban.dialog;

/**
 * 确认弹窗回调
 */
public abstract class ConfirmDialogListener {
    /**
     * 肯定按钮回调
     */
    public abstract void onConfirm();

    /**
     * 否认按钮点击回调, 默认无操作
     */
    public void onCancel() {
    }
}
